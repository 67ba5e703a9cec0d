/*
 * Sets up an app-lock app at startup and holds the activity classes, callbacks and flags that the
 * host app registers with it. onCreate loads preferences and the reminder database, then branches
 * on the current process name. The main process sets up the theme, starts the lock service and
 * registers a theme-switch receiver, while the ":core" process only sets up the theme. Every
 * process except ":recovery" also runs the fingerprint check and installs the crash handler.
 * initApplockDataSplash prunes the locked-app set on a background thread, and a pair of methods
 * watch the overlay permission app-op until it changes once.
 */
package securitylock.fingerlock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import securitylock.fingerlock.callback.AdFkLockLifecycle;
import securitylock.fingerlock.callback.AdSettingLockLifecycle;
import securitylock.fingerlock.callback.IntrusderLifecycle;
import securitylock.fingerlock.core.LockPackageManager;
import securitylock.fingerlock.dialog.PermitDialog;
import securitylock.fingerlock.features.intruder.IntruderListActivity;
import securitylock.fingerlock.features.intruder.IntruderSetupActivity;
import securitylock.fingerlock.features.lockscreen.fingerprint.FingerprintAuthHelper;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.reminder.room.ProfileReminderDatabase;
import securitylock.fingerlock.services.LockService;
import securitylock.fingerlock.services.RecoveryService;
import securitylock.fingerlock.services.ReminderJobService;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import androidx.core.content.ContextCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.OverlayPermissionUtils;
import io.reactivex.schedulers.Schedulers;

public class AppLockManager {

    /**
     * Shared instance, assigned by both factory methods and by onCreate itself, so the object that
     * last ran onCreate is the one returned.
     */
    @SuppressLint("StaticFieldLeak")
    private static  AppLockManager instance;
    private Context mContext;
    private AdFkLockLifecycle adFkLockScreenChange;
    private AdSettingLockLifecycle adSettingLockLifecycle;
    private IntrusderLifecycle intrusderListener;
    /**
     * Host activity classes exposed through the getters below; each stays null until its setter is
     * called.
     */
    private Class<? extends Activity> activityPassWManager, activityMessageSecurity, premiumActivity, mainActivityClass;
    private String tokenAppValue;
    private boolean isEnabledNotificationCleaner;
    private AppOpsManager.OnOpChangedListener onOpChangedListener;


    /**
     * Only stores the context; startup work happens in onCreate, which init and getInstance call.
     */
    public AppLockManager(Context context) {
        this.mContext = context;
    }

    /**
     * Runs onCreate only when creating the first instance; later calls return the existing object
     * and ignore the context passed in.
     */
    public static AppLockManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockManager(context);
            instance.onCreate();
        }
        return instance;
    }

    /**
     * Unlike getInstance, runs onCreate on every call, including when the instance already exists.
     */
    public static AppLockManager init(Context context) {
        if (instance == null) {
            instance = new AppLockManager(context);
        }
        instance.onCreate();
        return instance;
    }

    private void initDataSharedPreferences() {
        Prefs.getInstance(mContext);
    }

    /**
     * Emitter body for initApplockDataSplash, run on the IO scheduler. Rebuilds the locked set,
     * keeping only packages that are installed and enabled. A missing package makes getPackageInfo
     * throw, and the per-entry catch drops it. The "applocksecurity.recentapps" entry is copied in
     * before the loop because it is not a real package. For {recentapps, com.a installed, com.b
     * removed}, the saved set becomes {recentapps, com.a}. The count from listAppInfoPrefs is
     * emitted even if pruning fails. If that call throws, Single.create turns the throw into an
     * error.
     */
    private void filterInstalledLockedApps(SingleEmitter<Integer> emitter) throws Exception {
        int sizeLock = LockPackageManager.listAppInfoPrefs(mContext);
        try {
            HashSet<String> lockedApps = Prefs.getInstance(mContext).lockedApps();
            HashSet<String> alreadyLockedApps = new HashSet<>();
            if (lockedApps.contains("applocksecurity.recentapps")) {
                alreadyLockedApps.add("applocksecurity.recentapps");
            }
            for (String packageName : lockedApps) {
                try {
                    PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
                    ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(packageName, 0);
                    if (packageInfo != null && app.enabled) {
                        alreadyLockedApps.add(packageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Prefs.getInstance(mContext).setLockedApps(alreadyLockedApps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        emitter.onSuccess(sizeLock);
    }

    private void handleUncaughtExceptionHandler() {
        // The previous default handler is captured so that crashes not matched in
        // dispatchUncaughtException still reach it.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> dispatchUncaughtException(handler, thread, ex));
    }

    /**
     * Fires for every change of the watched op, so changes reported for other packages are
     * ignored. On an overlay change it clears pending dialog messages, inverts the stored overlay
     * flag, opens the main screen and stops watching, so it acts at most once per registration.
     */
    private void handleAppOpChanged(PermitDialog permitDialog, String op, String packageName) {
        if (!mContext.getPackageName().equals(packageName)) {
            return;
        }
        if ("android:system_alert_window".equals(op)) {
            permitDialog.removeMessages();
            permitDialog.setPermissionDrawOverlay(!permitDialog.isPermissionDrawOverlay());
            PermitDialog.startMain(mContext);
            destroyOpChangedListener();
        }
    }

    // Known system failures restart the app through the recovery service instead of crashing.
    private void dispatchUncaughtException(Thread.UncaughtExceptionHandler handler, Thread t, Throwable ex) {
        // Matching is by substring of the message. A null or empty message skips every branch and
        // goes to the previous handler.
        if (!TextUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("Service.startForeground")) {
            restartService();
        } else if (!TextUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("Canvas: trying to draw too large")) {
            restartService();
        } else if (!TextUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("Package manager has died")) {
            // This case both restarts and forwards the crash to the previous handler; the other
            // matched cases only restart.
            restartService();
            if (handler != null) {
                handler.uncaughtException(t, ex);
            }
        } else if (!TextUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("IncompatibleClassChangeError")) {
            restartService();
        } else if (!TextUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("TimeoutException")) {
            restartService();
        } else if (handler != null) {
            handler.uncaughtException(t, ex);
        }
    }

    /**
     * Finds the current process by matching this pid against the running processes. It returns ""
     * when the service is unavailable or nothing matches. onCreate treats "" as neither main nor
     * core, yet still not recovery, so the fingerprint check and crash handler still run.
     */
    private String processName() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String process = "";
        if (processInfo != null && processInfo.size() != 0) {
            int currentPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo next : processInfo) {
                if (next.pid == currentPid) {
                    process = next.processName;
                    break;
                }
            }
        }
        return process;
    }

    private void restartService() {
        // Uses the foreground-service start on Android O and later, where ordinary background
        // service starts are restricted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(new Intent(mContext.getApplicationContext(), RecoveryService.class));
        } else {
            mContext.startService(new Intent(mContext.getApplicationContext(), RecoveryService.class));
        }
        // Kills this process after handing off to RecoveryService.
        Process.killProcess(Process.myPid());
    }

    /**
     * Does nothing when no listener is registered. Clearing the field lets initOpChangedListener
     * register again.
     */
    public void destroyOpChangedListener() {
        AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager != null && onOpChangedListener != null) {
            appOpsManager.stopWatchingMode(onOpChangedListener);
            onOpChangedListener = null;
        }
    }


    public Class<? extends Activity> getActivityMessageSecurity() {
        return activityMessageSecurity;
    }

    public Class<? extends Activity> getActivityPassWManager() {
        return activityPassWManager;
    }

    public AdFkLockLifecycle getAdFkLockScreenChange() {
        return adFkLockScreenChange;
    }

    public AdSettingLockLifecycle getAdSettingLockLifecycle() {
        return adSettingLockLifecycle;
    }

    public IntrusderLifecycle getIntrusderListener() {
        return intrusderListener;
    }

    /**
     * Reads the language straight from the "locker-app-prefs" file rather than through Prefs.
     * Falls back to the device's default language when the key is absent or the read throws.
     */
    public String getLanguageCode() {
        try {
            SharedPreferences mPrefs = mContext.getSharedPreferences("locker-app-prefs", Context.MODE_PRIVATE);
            return mPrefs.getString("k_app_language", Locale.getDefault().getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
            return Locale.getDefault().getLanguage();
        }
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    public Class<? extends Activity> getPremiumActivity() {
        return premiumActivity;
    }

    public String getTokenAppValue() {
        return tokenAppValue;
    }

    /**
     * Fire-and-forget: pruning runs on the IO scheduler and results reach the main thread, but the
     * observer ignores both the success count and any error.
     */
    public void initApplockDataSplash() {
        Single.create(this::filterInstalledLockedApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(Integer sizeLock) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    public void initOpChangedListener(PermitDialog permitDialog) {
        // Registers only once, so while a listener exists, later calls with another dialog keep
        // the first dialog bound. If startWatchingMode throws, the field stays set and later calls
        // will not retry until destroyOpChangedListener clears it.
        if (onOpChangedListener == null) {
            onOpChangedListener = (op, packageName) -> handleAppOpChanged(permitDialog, op, packageName);
            try {
                AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager != null) {
                    // A null package watches the op for all packages; handleAppOpChanged filters
                    // to this app.
                    appOpsManager.startWatchingMode("android:system_alert_window", null, onOpChangedListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a dialog only on Lollipop and later when overlay permission is missing; otherwise
     * null, so callers must check.
     */
    public PermitDialog initPermitDialog(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OverlayPermissionUtils.canDrawOverlays(activity)) {
            return new PermitDialog(activity);
        }
        return null;
    }

    public boolean isEnabledNotificationCleaner() {
        return isEnabledNotificationCleaner;
    }

    public void onCreate() {
        // Makes an object built with the constructor directly the shared instance.
        instance = this;
        initDataSharedPreferences();

        ProfileReminderDatabase.getInstance(mContext);
        // The recovery process skips the theme, services, fingerprint check and crash handler;
        // only the preference bookkeeping at the end runs there.
        if (!TextUtils.equals(mContext.getPackageName() + ":recovery", processName())) {
            if (mContext.getPackageName().equals(processName())) {
                // The theme is set up before LockService starts and before the receiver is
                // registered.
                ThemeManager.instance().initTheme(mContext.getApplicationContext());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        mContext.startForegroundService(new Intent(mContext.getApplicationContext(), LockService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mContext.startService(new Intent(mContext.getApplicationContext(), LockService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ThemeSwitchReceiver mThemeSwitchReceiver = new ThemeSwitchReceiver();
                // The receiver is registered with a permission string, so only broadcasts from
                // senders holding that permission are delivered to it.
                mContext.registerReceiver(mThemeSwitchReceiver, new IntentFilter("intent_switch_theme"), mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            } else if (TextUtils.equals(mContext.getPackageName() + ":core", processName())) {
                ThemeManager.instance().initTheme(mContext.getApplicationContext());
            }
            // Runs in every non-recovery process, including ":core" and a process whose name
            // lookup returned "".
            FingerprintAuthHelper.instance(mContext).checkNeedPermission();
            handleUncaughtExceptionHandler();
        }
        // Records the first-use time once; later starts see a non-zero value and keep it.
        if (Prefs.getInstance(mContext).getFirstTimeUsedApp() == 0) {
            Prefs.getInstance(mContext).setFirstTimeUsedApp();
        }
        // The reminder job is scheduled once; setting the counter to 1 keeps later starts in any
        // process from scheduling it again.
        if (Prefs.getInstance(mContext).getNumberPushNotify() == 0) {
            ReminderJobService.schedule(mContext, 135, 87000000L);
            Prefs.getInstance(mContext).setNumberPushNotify(1);
        }
    }

    /**
     * Setters return this so registration can be chained, for example
     * init(ctx).setMainActivityClass(a).setPremiumActivity(b).
     */
    public AppLockManager setActivityMessageSecurity(Class<? extends Activity> activityMessageSecurity) {
        this.activityMessageSecurity = activityMessageSecurity;
        return this;
    }

    public AppLockManager setActivityPassWManager(Class<? extends Activity> activityPassWManager) {
        this.activityPassWManager = activityPassWManager;
        return this;
    }

    public AppLockManager setAdFkLockScreenChange(AdFkLockLifecycle adFkLockScreenChange) {
        this.adFkLockScreenChange = adFkLockScreenChange;
        return this;
    }

    public AppLockManager setAdSettingLockLifecycle(AdSettingLockLifecycle adSettingLockLifecycle) {
        this.adSettingLockLifecycle = adSettingLockLifecycle;
        return this;
    }

    public AppLockManager setEnabledNotificationCleaner(boolean enabledNotificationCleaner) {
        isEnabledNotificationCleaner = enabledNotificationCleaner;
        return this;
    }

    public AppLockManager setIntrusderListener(IntrusderLifecycle intrusderListener) {
        this.intrusderListener = intrusderListener;
        return this;
    }

    public AppLockManager setMainActivityClass(Class<? extends Activity> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
        return this;
    }

    public AppLockManager setPremiumActivity(Class<? extends Activity> premiumActivity) {
        this.premiumActivity = premiumActivity;
        return this;
    }

    public AppLockManager setTokenAppValue(String tokenAppValue) {
        this.tokenAppValue = tokenAppValue;
        return this;
    }

    /**
     * Opens the intruder list when camera permission is granted (value 0) and detection is
     * enabled; otherwise opens the setup screen.
     */
    public void startIntruderActivity(Activity activity) {
        Intent intent;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == 0
                && Prefs.getInstance(mContext).isEnabledDetectingIntruder()) {
            intent = new Intent(activity, IntruderListActivity.class);
        } else {
            intent = new Intent(activity, IntruderSetupActivity.class);
        }
        // NEW_TASK lets the start work even when the passed activity is not in the foreground
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.from_right_in, android.R.anim.fade_out);
    }

    /**
     * Receives the "intent_switch_theme" broadcast registered in the main process. It reloads the
     * theme only when the extra carries a non-negative id different from the current theme's. With
     * current id 2, a broadcast of 5 reloads, while 2 or a missing extra, which defaults to -1,
     * does nothing.
     */
    public static class ThemeSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (TextUtils.equals(intent.getAction(), "intent_switch_theme")) {
                    int themeId = intent.getIntExtra("CurrentThemeId", -1);
                    if (themeId >= 0 && ThemeManager.instance().getTheme().getId() != themeId) {
                        ThemeManager.instance().initTheme(context.getApplicationContext());
                    }
                }
            } catch (Exception e) {
                // Errors in the theme check are logged so a bad broadcast cannot crash the
                // receiver.
                e.printStackTrace();
            }
        }
    }
}
