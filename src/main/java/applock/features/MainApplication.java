/*
 * Sets up process-wide services when the application starts. On Android 9 and later, onCreate
 * first gives WebView a separate data directory in non-main processes. It then initializes the
 * HTTP client, the ad SDKs, the lock and message-security libraries, preferences, language, night
 * mode, remote config, a messaging topic and billing, in that order. initAppLock passes anonymous
 * callback objects to AppLockManager and MessageSecurityManager. Each callback keeps its own
 * pendingResume flag: a back press or action that shows an interstitial sets it, and the next
 * resume consumes it, so the screen closes only after the ad. The static instance is assigned in
 * onCreate and read through getInstance.
 */
package applock.features;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;

import applock.features.iap.ui.PremiumActivity;
import applock.utils.AppJni;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.callback.AdFkLockLifecycle;
import securitylock.fingerlock.callback.AdSettingLockLifecycle;
import securitylock.fingerlock.callback.IntrusderLifecycle;
import securitylock.fingerlock.pref.Prefs;

import securitymessage.privacyprotection.MessageSecurityCallback;
import securitymessage.privacyprotection.MessageSecurityManager;
import securitymessage.privacyprotection.features.MessageManagerActivity;
import securitymessage.privacyprotection.utils.MesagePrefsUtils;

import unnamed.AdFallbackPolicy;
import unnamed.AdManager;
import unnamed.AdSdkInitializer;
import unnamed.AdShowPolicy;
import unnamed.AnalyticsLogger;
import unnamed.AppConfigManager;
import unnamed.AppLog;
import unnamed.AppPrefs;
import androidx.multidex.MultiDex;
import unnamed.Experiments;
import unnamed.FakeLockAdView;
import unnamed.HashUtil;
import unnamed.IntruderAdView;
import unnamed.LanguageManager;
import unnamed.PlayBillingManager;
import unnamed.PurchaseCache;
import com.androidnetworking.AndroidNetworking;

public class MainApplication extends Application {

    /**
     * Assigned at the start of onCreate, so getInstance returns null until the application's
     * onCreate has run.
     */
    public static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext so the base context is attached before MultiDex
        // loads secondary dex files; on runtimes with native multidex support the call does
        // nothing.
        MultiDex.install(this);
    }
    public final void initAppLock(){
        // Configures AppLockManager through one builder chain: the activity classes it opens, a
        // token with every newline removed, the notification-cleaner setting read from the message
        // preferences, and three callback objects for the ad-setting lock, the fake lock screen
        // and intruder detection.
        AppLockManager.init(this)
                .setMainActivityClass(MainActivity.class)
                .setPremiumActivity(PremiumActivity.class)
                .setTokenAppValue(AppJni.getToken().replace("\n",""))
                .setActivityMessageSecurity(MessageManagerActivity.class)
                .setEnabledNotificationCleaner(MesagePrefsUtils.isEnabledNotificationCleaner(this))
                .setActivityPassWManager(PasswordManagerActivity.class)
                .setAdSettingLockLifecycle(new AdSettingLockLifecycle() {
                    // Set by onNextAction when an ad was shown, then read and cleared by the next
                    // onActivityResume, so exactly one resume after each shown ad reports true.
                    public boolean pendingResume = false;
                    @Override
                    public boolean onActivityResume(Context context) { // Mỗi lần resume kiểm tra
                        // Trace: onNextAction shows an ad and returns true, the ad covers the
                        // activity, the activity resumes and this returns true and clears the
                        // flag; any later resume returns false until another ad is shown.
                        if (pendingResume) {
                            pendingResume = false;
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onNextAction(final Context context) {
                        // The context is cast to Activity, so callers must pass one; any other
                        // Context throws ClassCastException here.
                        if (shouldShowLock((Activity)(context))) {
                            pendingResume = true;
                            return true;
                        }
                        return false;
                    }

                    // Tries AdShowPolicy first and asks AdFallbackPolicy only when that declines;
                    // true means one of them showed an ad.
                    public final boolean shouldShowLock(Activity activity) {
                        if (AdShowPolicy.instance.tryShowAd(activity)) {
                            return true;
                        }
                        return AdFallbackPolicy.tryShowAd(activity);
                    }
                })
                .setAdFkLockScreenChange(new AdFkLockLifecycle() {
                    // Set when the back press showed an interstitial; onActivityResume uses it to
                    // close the fake lock screen once the ad is gone.
                    public boolean pendingResume = false;

                @Override
                public boolean onActivityBackPress(Context context) {
                    Experiments experiments = Experiments.instance;
                    // When the interstitial is shown, the back press is reported as handled and
                    // the screen stays open until the next resume.
                    if (experiments.showInterstitial((Activity) context,
                            "it_fake_lock", "after", "after")) {
                        pendingResume = true;
                        return true;
                    }
                    // No ad was shown: if no MainActivity instance is live, it is started in a new
                    // task and this screen finishes, so leaving does not end on an empty task;
                    // false leaves the back press to the caller.
                    if (MainActivity.getInstanceRef() == null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        return true;
                    }
                    return false;
                }
                @Override
                public void onActivityResume(Context context) { // Mỗi lần resume kiểm tra
                    // Consumes the flag set by onActivityBackPress: once the interstitial has
                    // closed, MainActivity is started if it has no instance, and this screen
                    // finishes in both cases.
                    if (pendingResume) {
                        pendingResume = false;
                        if (MainActivity.getInstanceRef() == null) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        ((Activity) context).finish();
                    }
                }
                @Override
                public void onActivityCreated(Context context, ViewGroup container) {
                    // Any failure while building or adding the ad view is printed and ignored, so
                    // the fake lock screen still opens without it.
                    try {
                        FakeLockAdView fklockView = new FakeLockAdView(context);
                        // The ad view spans the container's width and takes the height of its own
                        // content.
                        container.addView(fklockView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
                .setIntrusderListener(new IntrusderLifecycle() {
                    public boolean pendingResume = false;

                    @Override
                    public boolean onActivityBackPress(Context context, boolean hasNativeAds) {
                        // The interstitial is tried only when the screen reports native ads;
                        // because of the short-circuit, hasNativeAds false goes straight to the
                        // MainActivity check.
                        if (hasNativeAds && Experiments.instance.showInterstitial((Activity) context,
                                "it_intruder_detection", "after", "after")) {
                            pendingResume = true;
                            return true;
                        }

                        if (MainActivity.getInstanceRef() == null) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onActivityResume(Context context) {
                        // Same resume handling as the fake lock screen: the flag is cleared first
                        // so one ad closes the screen only once.
                        if (pendingResume) {
                            pendingResume = false;
                            if (MainActivity.getInstanceRef() == null) {
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onActivityCreated(Context context, ViewGroup container) {
                        try {
                            // Built and added the same way as the fake lock ad view, with errors
                            // printed and ignored.
                            IntruderAdView emsView = new IntruderAdView(context);
                            container.addView(emsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });




        // The policy counts as accepted if spl_agree_policy is true in either the default
        // preferences file or the _splash file; the result is copied to policy_accepted in the
        // _splash file, which this code only ever sets to true.
        if ( getSharedPreferences(getPackageName()+ "_preferences", MODE_PRIVATE).getBoolean("spl_agree_policy", false)
                || getSharedPreferences(getPackageName()+ "_splash", MODE_PRIVATE).getBoolean("spl_agree_policy", false)) {
            getSharedPreferences(getPackageName()+ "_splash", MODE_PRIVATE).edit().putBoolean("policy_accepted",true).apply();
        }
        // MessageSecurityManager gets the same back-press and resume pattern as the intruder
        // screen, under its own interstitial placement, but with a native ad loaded into the
        // container instead of a custom view.
        MessageSecurityManager.init(this)
                .setCallback(new MessageSecurityCallback() {
                    public boolean pendingResume = false;

                    @Override
                    public boolean onActivityBackPress(Context context, boolean hasNativeAds) {
                        if (hasNativeAds && Experiments.instance.showInterstitial((Activity) context,
                                "it_message_security", "after", "after")) {
                            pendingResume = true;
                            return true;
                        }

                        if (MainActivity.getInstanceRef() == null) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onActivityResume(Context context) {
                        if (pendingResume) {
                            pendingResume = false;
                            if (MainActivity.getInstanceRef() == null) {
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onActivityCreated(Context context, ViewGroup container) {
                        // A null container skips the native ad load entirely.
                        if (container != null)
                            AdManager.NativeAdHolder.loadNativeAd(context, container, "nt_message_security", true);
                    }
                })
                .setActivityMainAppLock(SetupPasswordActivity.class);
    }
    /**
     * Starts the ad SDKs. In debug builds the device's hashed Android ID is put in a request
     * configuration as a test-device id, and that configuration is applied after
     * MobileAds.initialize.
     */
    public final void initAds(){
        AdSdkInitializer.init(this);
        // An Audience Network failure is printed and does not stop the MobileAds setup below.
        try {
            AudienceNetworkAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestConfiguration requestConfiguration = null;
        // Built only in debug builds; the list holds a single id, the uppercase MD5 of this
        // device's Android ID.
        if (AnalyticsLogger.isDebug()) {
            List<String> list = new ArrayList<>();
            list.add(getAndroidId(MainApplication.this));
            requestConfiguration =
                    new RequestConfiguration.Builder().setTestDeviceIds(list).build();
        }
        // The completion callback only logs the caller.
        MobileAds.initialize(this, initializationStatus -> AppLog.logCaller());
        if (AnalyticsLogger.isDebug() && requestConfiguration != null) {
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. It returns
     * null when there is no ActivityManager or no match, and an empty string when the lookup
     * throws, including a null process list failing in the loop.
     */
    public String getCurrentProcessName(Context context) {
        try {
            int pid  = android.os.Process.myPid();
            // Get the activity manager
            ActivityManager manager  = (ActivityManager)(context.getSystemService(Context.ACTIVITY_SERVICE));
            if (manager == null) return null;
            List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
            // Loop to match pid returned by getMyPid();
            // Then return the name of the process that pid
            for (ActivityManager.RunningAppProcessInfo processInfo : infos) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Return null if there is no such process
        return null;
    }

    /**
     * Outside debug builds it returns an empty string without reading the Android ID. In debug
     * builds it returns the MD5 of the ID in uppercase, or an empty string if reading or hashing
     * throws.
     */
    public String getAndroidId(Context context) {
        if (!AnalyticsLogger.isDebug()) return "";
        try {
            String androidId = HashUtil.md5(
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            // Locale.US keeps the uppercase hex the same on every device language, for example
            // under Turkish rules for the letter i.
            return androidId.toUpperCase(Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below, so anything they run can already reach the application
        // through getInstance.
        instance = this;

        // From Android 9 one WebView data directory cannot be shared by several processes, so
        // every process whose name differs from the package name, the main process, gets its own
        // directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(this);
            String packageName =  getPackageName();
            if (!TextUtils.equals(packageName, processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        initHttpClient();
        initAds();
        initAppLock();
        AppPrefs.init(this);
        // The stored language and appearance hold from the start, the language also for the
        // services' windows, which use the application's resources.
        LanguageManager.apply(this);
        AppCompatDelegate.setDefaultNightMode(Prefs.getInstance(this).getAppearanceMode());
        AppConfigManager.init(this);
        AppConfigManager.getInstance().fetchRemoteConfig(this);
        // Subscribes to a topic named by the package name plus a fixed suffix.
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName()+"_108");
        PurchaseCache.init();
        PlayBillingManager.instance.init(this);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A device change puts the system's language back in the application's resources.
        LanguageManager.apply(this);
    }

    public final void initHttpClient() {
        // One client instance is handed to AndroidNetworking for this process.
        OkHttpClient httpClient = new OkHttpClient();
        AndroidNetworking.initialize(this, httpClient);
    }
}
