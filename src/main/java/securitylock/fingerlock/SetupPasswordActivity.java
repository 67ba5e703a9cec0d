/*
 * Shows a lock screen that makes the user confirm the saved PIN, pattern or fingerprint, then
 * sends them on to whichever screen the launching intent asked for. onCreate runs handleIntent,
 * which records destination flags and may start loading profiles in the background, then initView,
 * which picks the theme, lock view, wallpaper and fingerprint state. A PIN or pattern is hashed
 * with MD5 and compared to the stored hash in Prefs, and a match calls onAuthenSucceeded, which
 * takes the first set flag in a fixed order. Failed entries are counted, and when the count
 * reaches the configured number a 1x1 intruder camera view is added to the layout.
 */
package securitylock.fingerlock;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.dialog.CheckLuckyNumDialog;
import securitylock.fingerlock.features.intruder.IntruderAlertActivity;
import securitylock.fingerlock.features.intruder.IntruderSettingsActivity;
import securitylock.fingerlock.features.intruder.data.IntruderProvider;
import securitylock.fingerlock.features.lockscreen.fingerprint.FingerprintAuthHelper;
import securitylock.fingerlock.features.theme.Theme;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.features.theme.ThemeServer;
import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;
import securitylock.fingerlock.task.ParallelAsyncTask;
import securitylock.fingerlock.views.LockPatternView;
import securitylock.fingerlock.views.LockPinView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import unnamed.DeviceUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ScreenUtil;
import unnamed.StorageUtils;
import io.reactivex.disposables.Disposable;
import unnamed.HashUtil;
import unnamed.BaseActivity;
import unnamed.ToastUtil;
import unnamed.IntruderCameraView;
import com.bumptech.glide.Glide;
import unnamed.WallpaperVideoPlayer;
import unnamed.ThemeAnalytics;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.core.app.NotificationManagerCompat;

/**
 * Implements four listener interfaces, so this one instance receives view clicks, fingerprint
 * results, and finished pattern or PIN input.
 */
public class SetupPasswordActivity extends BaseActivity implements View.OnClickListener, FingerprintAuthHelper.AuthenticateListener, LockPatternView.OnPatternListener, LockPinView.OnPinListener {

    /**
     * Both fields are first looked up by id, and may later be replaced by a view inflated from a
     * ViewStub; only the one matching the lock type gets a listener.
     */
    public LockPatternView patternView;
    public LockPinView pinView;
    public TextView guideText;
    public ImageView wallpaperView;
    public ConstraintLayout rootLayout;
    public ImageView fingerprintIcon;
    public TextView forgetPasswordView;
    /**
     * String resource of the current prompt, kept so the guide text can be restored after an error
     * message replaces it.
     */
    public int promptStringId;
    /**
     * These flags are read from the intent in handleIntent and checked in a fixed order by
     * onAuthenSucceeded; each open helper clears its own flag before navigating.
     */
    public boolean startThemeFromLockScreen = false;
    public boolean openPasswordActivity = false;
    public boolean openMessageSecurity = false;
    public boolean openIntruder;
    public boolean openMediaVault;
    public boolean openLockScreen;
    public boolean openChangeSecret;

    public boolean openBigSale = false;

    public boolean openThemeFromNotification = false;

    public PlayerView videoPreview;
    public FingerprintAuthHelper fingerprintHelper;
    public WallpaperVideoPlayer videoWallpaper;
    /**
     * Subscription from loadProfiles, kept so onDestroy can dispose it and onSuccess does not run
     * after the screen is gone.
     */
    public Disposable disposable;
    //profile
    public String intentData;

    /**
     * These profile fields are filled by fetchProfilesForLock on an io thread and later read by
     * applyShortcutProfile.
     */
    public String selectedProfileId;
    public List<ProfileInfo> profileList;
    public ProfileInfo targetProfile = null;
    public ProfileInfo previousProfile = null;
    public HashSet<String> lockedApps;

    //security
    public boolean intruderEnabled;
    public IntruderCameraView intruderCameraView;
    /**
     * Counts wrong PIN or pattern entries in this instance; the camera view is added only when the
     * count equals preIntruderCount, so later failures do not add another.
     */
    public int wrongAttempts;
    public int preIntruderCount;

    @Override
    public int layout() {
        return R.layout.activity_setup_password;
    }

    /**
     * A theme in the intent overrides the current theme and forces the lock type: theme type 200
     * gives a pattern (1), anything else a PIN (0). For example, an intent with ThemeType 100
     * inflates the PIN stub and switches the theme only if a PIN hash is already saved.
     */
    public void initView() {
        fingerprintHelper = FingerprintAuthHelper.instance(this);
        Theme theme = ThemeManager.instance().getTheme();
        patternView = findViewById(R.id.lockPatternView);
        pinView = findViewById(R.id.pinView);
        wallpaperView = findViewById(R.id.iv_wallpaper);
        videoPreview = findViewById(R.id.video_preview);
        rootLayout = findViewById(R.id.parent);
        guideText = findViewById(R.id.tv_guide);
        // Sizing the stub before it is inflated matters, because an inflated ViewStub passes its
        // layout params on to the inflated view, so the pattern view comes out square.
        resizeToSquare(findViewById(R.id.vs_patternView));

        // Lock type 0 means PIN; any other value leads to the pattern branch below.
        int lockType = Prefs.getInstance(this).lockType();

        Intent intent = getIntent();
        if (intent != null) {
            boolean isFromTheme = intent.getBooleanExtra("FromThemePlugin", false);
            int themeId = intent.getIntExtra("ThemeId", -1);
            String name = intent.getStringExtra("ThemeName");
            String packageName = intent.getStringExtra("ThemePackageName");
            int type = intent.getIntExtra("ThemeType", -1);
            boolean isVideo = intent.getBooleanExtra("isVideo", false);
            // Only runs when the intent is flagged as coming from a theme and carries a positive
            // id.
            if (isFromTheme && themeId > 0) {
                theme = ThemeServer.themes(this).get(String.valueOf(themeId));
                if (theme == null) {
                    // An unknown theme with no type cannot be built locally, so the screen closes.
                    if (type < 0) {
                        finish();
                        return;
                    }
                    theme = new Theme();
                    theme.setId(themeId);
                    theme.setName(name);
                    theme.setPackageName(packageName);
                    theme.setThemeType(type);
                    theme.setResType(2000);
                    theme.setVideo(isVideo);
                    ThemeManager.instance().saveTheme(theme);
                }
                ThemeAnalytics.getInstance().logTheme(this, theme.getPackageName());
                if (theme.getThemeType() == 200) {
                    lockType = 1;
                    patternView = (LockPatternView) ((ViewStub) findViewById(R.id.vs_patternView)).inflate();
                    patternView.applyTheme(theme);
                } else {
                    lockType = 0;
                    pinView = (LockPinView) ((ViewStub) findViewById(R.id.vs_pinView)).inflate();
                    pinView.applyTheme(theme);
                }

                // The theme is switched only when a password of the matching kind exists; a theme
                // type other than 100 or 200 is never switched here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (theme.getThemeType() == 100) {
                        if (!TextUtils.isEmpty(Prefs.getInstance(this).pinPassword())) {
                            ThemeManager.instance().switchTheme(themeId);
                        }
                    } else if (theme.getThemeType() == 200) {
                        if (!TextUtils.isEmpty(Prefs.getInstance(this).patternPassword())) {
                            ThemeManager.instance().switchTheme(themeId);
                        }
                    }
                }
            }
        }

        // A ViewStub can be inflated only once, so it is inflated here only when no view is held
        // yet from the theme branch or the id lookup.
        if (lockType == 0) {
            if (pinView == null) {
                pinView = (LockPinView) ((ViewStub) findViewById(R.id.vs_pinView)).inflate();
            }
            pinView.setOnPinListener(this);
            promptStringId = R.string.input_four_pin;
        } else {
            if (patternView == null) {
                patternView = (LockPatternView) ((ViewStub) findViewById(R.id.vs_patternView)).inflate();
            }
            patternView.setOnPatternListener(this);
            promptStringId = R.string.draw_locker_pattern;
        }

        forgetPasswordView = findViewById(R.id.tv_forget_psw);
        fingerprintIcon = findViewById(R.id.iv_fingerprint);
        guideText.setText(promptStringId);
        fingerprintIcon.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        // Listeners and the prompt are set before this check, but a missing theme closes the
        // screen before fingerprint and wallpaper setup.
        if (theme == null) {
            finish();
            return;
        }
        setupFingerprint();

        // Position 0 always uses the bundled drawable; positions 1 and 2 use a saved path only for
        // premium users, and any other position leaves the path empty.
        int backgroundPos = Prefs.getInstance(this).getWallpaperAtPosition();
        if (backgroundPos == 0) {
            wallpaperView.setImageResource(R.drawable.pattern_2_bg);
            videoPreview.setVisibility(View.GONE);
        } else if (Prefs.getInstance(this).isActiveUserPremium()) {
            String path = "";
            if (backgroundPos == 1) {
                path = Prefs.getInstance(this).getSelectItemPath(1);
            } else if (backgroundPos == 2) {
                path = Prefs.getInstance(this).getSelectItemPath(2);
            }
            // Video wallpapers are only made visible here; playback starts in onStart. Images load
            // through Glide with no disk cache, so a file replaced at the same path is read again.
            boolean isVideo = StorageUtils.isValidIdFile(path);
            wallpaperView.setVisibility(isVideo ? View.GONE : View.VISIBLE);
            videoPreview.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            if (!isVideo) {
                Glide.with(this)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(wallpaperView);
            }
        } else {
            wallpaperView.setImageResource(R.drawable.pattern_2_bg);
        }

        // Text is white unless a premium custom slot supplies a color; Color.parseColor throws
        // IllegalArgumentException for strings it cannot parse, such as an empty value.
        String color = "#ffffff";
        if (backgroundPos != 0 && Prefs.getInstance(this).isActiveUserPremium()) {
            color = Prefs.getInstance(this).getSlotTextColor(backgroundPos);
        }
        int textColor = Color.parseColor(color);
        guideText.setTextColor(textColor);
        forgetPasswordView.setTextColor(textColor);
        fingerprintIcon.setColorFilter(textColor);

        // Read here rather than in handleIntent, so onNewIntent does not change it.
        if (getIntent() != null) {
            openIntruder = getIntent().getBooleanExtra("OpenIntruder", false);
        }

        // Intruder settings are read once per creation; changes made while this screen is open do
        // not apply until it is recreated.
        intruderEnabled = IntruderSettingsActivity.canDetectIntruder(this);
        preIntruderCount = Prefs.getInstance(this).getPreIntruderCount();
    }

    /**
     * Runs from onCreate and again from onNewIntent; every flag is overwritten from the new
     * intent, so an extra that is missing resets its flag to false.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        openThemeFromNotification = intent.getBooleanExtra("extra_notifi_theme", false);
        // Cancels the notification posted under id 16 when the screen was opened from the theme
        // notification.
        if (openThemeFromNotification) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(16);
            } else {
                // Falls back to NotificationManagerCompat when the system service lookup returns
                // null.
                NotificationManagerCompat compat = NotificationManagerCompat.from(SetupPasswordActivity.this);
                compat.cancel(16);
            }
        }
        openBigSale = intent.getBooleanExtra("extra_notify_big_sale", false);
        startThemeFromLockScreen = intent.getBooleanExtra("start_theme_from_lock_screen", false);
        openPasswordActivity = intent.getBooleanExtra("action_open_password_activity", false);
        openMessageSecurity = intent.getBooleanExtra("k_message_security_noti", false);
        openMediaVault = intent.getBooleanExtra("OpenMediaVault", false);
        openLockScreen = intent.getBooleanExtra("OpenLockScreen", false);
        openChangeSecret = intent.getBooleanExtra("k_change_secret_num_app", false);
        //shortcut profile
        intentData = intent.getStringExtra("k_intent_data");
        // Profiles are loaded only for shortcut launches; loading is asynchronous, so profileList
        // stays empty until onSuccess fills it.
        if (!TextUtils.isEmpty(intentData)) {
            loadProfiles();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Cancels fingerprint listening under the same condition that started it in setupFingerprint,
     * then closes without a transition animation.
     */
    public void finishAndCancelAuth() {
        if (fingerprintHelper.needPermission() && Prefs.getInstance(this).isEnabledFingerprint()) {
            fingerprintHelper.cancel();
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Starts listening for a fingerprint only when the helper's permission check and the user's
     * fingerprint setting both pass.
     */
    public final void setupFingerprint() {
        if (fingerprintHelper.needPermission() && Prefs.getInstance(this).isEnabledFingerprint()) {
            fingerprintIcon.setImageResource(R.drawable.ic_finger_print_setup);
            fingerprintHelper.authenticate(this);
        }

        // The forgot-password link is shown only when a lucky number is stored, since the recovery
        // dialog checks against it.
        if (!TextUtils.isEmpty(Prefs.getInstance(this).luckyNumber())) {
            forgetPasswordView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the view a square 7/9 of the screen width; for a 1080 px wide screen, 1080 * 7 / 9 =
     * 840 px. Failures such as missing layout params are caught and logged.
     */
    public final void resizeToSquare(View view) {
        if (view == null) {
            return;
        }
        try {
            int size = (int) (ScreenUtil.getScreenWidth(this) * 7f / 9f);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = size;
            params.width = size;
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthenSucceeded() {
        if (!TextUtils.isEmpty(intentData)) {
            applyShortcutProfile();
            return;
        }
        if (openPasswordActivity) {
            openPasswordManager();
            return;
        }
        if (openMessageSecurity) {
            openMessageSecurityActivity();
            return;
        }
        if (openMediaVault) {
            openMediaVaultActivity();
            return;
        }
        if (openLockScreen) {
            openLockScreenSettings();
            return;
        }
        if (openChangeSecret) {
            finishWithResult();
            return;
        }
        if (openThemeFromNotification) {
            openThemeActivity();
            return;
        }
        // Only this fall-through path reaches the intruder alert check below; every earlier branch
        // returns first.
        if (openIntruder) {
            AppLockManager.getInstance(this).startIntruderActivity(this);
            finishAndCancelAuth();
        } else {
            exitWithAd();
        }

        // The match code is reset before starting the alert, so one pending alert is shown once
        // even if authentication succeeds again.
        if (IntruderProvider.uriMatchCode > 0) {
            try {
                IntruderProvider.uriMatchCode = -1;
                Intent intent = new Intent(this, IntruderAlertActivity.class);
                intent.putExtra("FromMain", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the theme screen by class name; if that fails, the ad-then-main path runs instead. The
     * screen finishes in both cases.
     */
    public final void openThemeActivity() {
        openThemeFromNotification = false;
        try {
            Class<?> aClass = Class.forName("applock.features.theme.ThemeActivity");
            Intent intent = new Intent(this, aClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showAdThenOpenMain();
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Clears its flag, then opens the password manager class supplied by AppLockManager.
     */
    public final void openPasswordManager() {
        openPasswordActivity = false;
        Intent password = new Intent(SetupPasswordActivity.this, AppLockManager.getInstance(this).getActivityPassWManager());
        startActivity(password);
        finishAndCancelAuth();
    }

    /**
     * Loads the media vault by class name, falling back to the ad-then-main path when loading or
     * starting fails.
     */
    public final void openMediaVaultActivity() {
        openMediaVault = false;
        try {
            Class<?> mediaVaultActi = Class.forName("applock.activityimpl.MediaVaultActivity");
            Intent intent = new Intent(this, mediaVaultActi);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showAdThenOpenMain();
        }
        finishAndCancelAuth();
    }

    /**
     * Clears its flag, then opens the message security class supplied by AppLockManager.
     */
    public final void openMessageSecurityActivity() {
        openMessageSecurity = false;
        Intent password = new Intent(SetupPasswordActivity.this, AppLockManager.getInstance(this).getActivityMessageSecurity());
        startActivity(password);
        finishAndCancelAuth();
    }

    /**
     * Loads lock screen settings by class name, with the same fallback as the media vault.
     */
    public final void openLockScreenSettings() {
        openLockScreen = false;
        try {
            Class<?> privacyActi = Class.forName("applock.activityimpl.LockScreenSettingActivityAppLock");
            Intent intent = new Intent(this, privacyActi);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showAdThenOpenMain();
        }
        finishAndCancelAuth();
    }

    /**
     * Returns RESULT_OK to the caller that started this screen for the change-secret flow.
     */
    public final void finishWithResult() {
        openChangeSecret = false;
        setResult(Activity.RESULT_OK);
        finishAndCancelAuth();
    }

    /**
     * Stops fingerprint listening before the ad or main screen takes over.
     */
    public final void exitWithAd() {
        if (fingerprintHelper.needPermission() && Prefs.getInstance(this).isEnabledFingerprint()) {
            fingerprintHelper.cancel();
        }
        showAdThenOpenMain();
    }

    /**
     * When the ad lifecycle's onNextAction returns true it handles navigation itself, so the main
     * screen is not opened here.
     */
    public void showAdThenOpenMain() {
        AppLockManager appLockManager = AppLockManager.getInstance(this);
        if (appLockManager.getAdSettingLockLifecycle() != null && appLockManager.getAdSettingLockLifecycle().onNextAction(this)) {
            return;
        }
        openMainActivity();
    }

    /**
     * Passes the theme and big-sale flags on so the main screen can act on them.
     */
    public final void openMainActivity() {
        Intent intent = new Intent(this, AppLockManager.getInstance(this).getMainActivityClass());
        intent.putExtra("start_theme_from_lock_screen", startThemeFromLockScreen);
        intent.putExtra("start_dialog_big_sale", openBigSale);
        startActivity(intent);
        finishAndCancelAuth();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_forget_psw) {
            showLuckyNumDialog();
        } else if (vId == R.id.tv_reset) {
            guideText.setText(promptStringId);
        } else if (vId == R.id.iv_fingerprint) {
            fingerprintHelper.authenticate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
        handleIntent(getIntent());
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, LockService.class);
            startForegroundService(intent);
        } else {
            Intent intent = new Intent(this, LockService.class);
            startService(intent);
        }
    }

    @Override
    public void onAuthenError(int errorCode, CharSequence errString) {
        guideText.setText(errString);
    }

    @Override
    public void onAuthenHelp(int helpCode, CharSequence helpString) {
        String foot = getString(R.string.authen_fingerprint_title);
        if (!TextUtils.isEmpty(helpString)) {
            foot = String.valueOf(helpString);
        }
        guideText.setText(foot);
    }

    @Override
    public void onAuthenticationFailed() {
        guideText.setText(R.string.err_fingerprint_not_math);
    }

    @Override
    public void onBackPressed() {
        if (!openPasswordActivity && !openChangeSecret) {
            DeviceUtils.goToHome(this);
        }
        openPasswordActivity = false;
        openMessageSecurity = false;
        openIntruder = false;
        openMediaVault = false;
        openLockScreen = false;
        openChangeSecret = false;
        finish();
    }

    /**
     * The dialog calls back into openChangePassword once the lucky number check passes.
     */
    public final void showLuckyNumDialog() {
        CheckLuckyNumDialog dialog = new CheckLuckyNumDialog(this);
        dialog.setForgetPassWordListener(() -> openChangePassword());
        dialog.show();
    }

    /**
     * Opens the password change screen in the current lock mode as a new task, and closes this
     * screen.
     */
    private void openChangePassword() {
        int lockType = Prefs.getInstance(this).lockType();
        Intent setUpPswdActi = new Intent(this, ChangePasswordActivity.class);
        setUpPswdActi.putExtra("intent_mode", lockType);
        setUpPswdActi.putExtra("intent_setUp", false);
        setUpPswdActi.putExtra("intent_enter_home", true);
        setUpPswdActi.putExtra("intent_pre_theme_id", 0);
        setUpPswdActi.putExtra("intent_restore_theme", false);
        setUpPswdActi.putExtra("intent_setConfirmIgnore", true);
        setUpPswdActi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setUpPswdActi);
        finish();
    }

    @Override
    public void saveLockPatternPass(List<LockPatternView.Cell> pattern) {
        if (pattern != null && pattern.size() < 4) {
            guideText.setText(R.string.pattern_least_4_dots);
            patternView.clearPattern();
            return;
        }
        String patternStr = LockPatternView.patternToString(this, pattern);
        String hashed = HashUtil.md5(patternStr);
        if (hashed.equals(Prefs.getInstance(this).patternPassword())) {
            onAuthenSucceeded();
        } else {
            guideText.setText(R.string.wrong_pattern);
            patternView.clearPattern();
            if (intruderEnabled) {
                // With preIntruderCount 3, the third wrong entry adds the camera view and the
                // fourth does not; a count of 0 is never reached, because the counter is
                // incremented before the comparison.
                if (++wrongAttempts == preIntruderCount) {
                    intruderCameraView = new IntruderCameraView(this, getPackageName());
                    rootLayout.addView(intruderCameraView, new ViewGroup.LayoutParams(1, 1));
                }
            }
        }
    }

    /**
     * Empty because the interface requires it; pattern progress needs no handling here.
     */
    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void saveLockPinPass(String pass) {
        String hashed = HashUtil.md5(pass);
        if (hashed.equals(Prefs.getInstance(this).pinPassword())) {
            onAuthenSucceeded();
        } else {
            guideText.setText(R.string.wrong_pincode);
            pinView.clearDigits();
            if (intruderEnabled) {
                if (++wrongAttempts == preIntruderCount) {
                    intruderCameraView = new IntruderCameraView(this, getPackageName());
                    rootLayout.addView(intruderCameraView, new ViewGroup.LayoutParams(1, 1));
                }
            }
        }
    }

    /**
     * Builds a new player on each call, so every onStart gets a fresh player bound to the preview
     * view.
     */
    public final void startVideoWallpaper(String path) {
        videoWallpaper = new WallpaperVideoPlayer(this, videoPreview);
        videoWallpaper.setSource(path);
        videoWallpaper.play();
    }

    @Override
    public void onStart() {
        super.onStart();

        int position = Prefs.getInstance(this).getWallpaperAtPosition();
        String path = Prefs.getInstance(this).getSelectItemPath(position);
        if (StorageUtils.isValidIdFile(path)) {
            videoPreview.setVisibility(View.VISIBLE);
            startVideoWallpaper(path);
        } else {
            wallpaperView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoWallpaper != null) {
            videoWallpaper.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        Glide.get(this).clearMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLockManager appLockManager = AppLockManager.getInstance(this);
        if (appLockManager.getAdSettingLockLifecycle() != null && appLockManager.getAdSettingLockLifecycle().onActivityResume(this)) {
            openMainActivity();
        }
    }

    /////PROFILES/////
    public final void applyShortcutProfile() {
        if (profileList == null) {
            return;
        }
        int index = intentData.lastIndexOf("_");
        String targetid = intentData.substring(index + 1);
        boolean exit = false;
        for (ProfileInfo info : profileList) {
            if (TextUtils.equals(info.getId(), targetid)) {
                targetProfile = info;
                exit = true;
            }
            if (TextUtils.equals(info.getId(), selectedProfileId)) {
                previousProfile = info;
            }
        }
        // No profile matches the id, so the failure is reported and the user is sent home.
        if (!exit) {
            ToastUtil.show(this, getString(R.string.toast_action_shortcut_failed));
            finishAndCancelAuth();
            DeviceUtils.goToHome(this);
            return;
        }

        // Apps of the previous profile are removed before the target's are added, so an app in
        // both profiles stays locked.
        if (TextUtils.isEmpty(selectedProfileId) || previousProfile == null) {
            //current profile is default
            lockedApps.addAll(targetProfile.getApplistData());
        } else {
            lockedApps.removeAll(previousProfile.getApplistData());
            lockedApps.addAll(targetProfile.getApplistData());
        }

        // Writes the profile changes to Prefs in the background, then broadcasts the change and
        // the new locked-app set on the main thread before going home.
        new ParallelAsyncTask<Void, Void, Void>() {

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                Intent intentSendProfile = new Intent("intent_profile_changed");
                sendBroadcast(intentSendProfile);

                Intent intentSync = new Intent("intent_sync_locked_apps");
                intentSync.putExtra("intent_sync_locked_apps_key", lockedApps);
                sendBroadcast(intentSync);

                ToastUtil.show(SetupPasswordActivity.this, String.format(getString(R.string.toast_action_shortcut_success), targetProfile.getNameDefault()));
                finishAndCancelAuth();
                DeviceUtils.goToHome(SetupPasswordActivity.this);
            }

            @Override
            public Void doInBackground(Void... voids) {
                Prefs.getInstance(SetupPasswordActivity.this).updateListAppByProfileId(targetProfile);
                if (previousProfile != null) {
                    Prefs.getInstance(SetupPasswordActivity.this).updateListAppByProfileId(previousProfile);
                }
                Prefs.getInstance(SetupPasswordActivity.this).setProfileCurrentSelected(targetProfile.getId(), targetProfile.getNameDefault());
                Prefs.getInstance(SetupPasswordActivity.this).setLockedApps(lockedApps);
                return null;
            }
        }.execute();
    }

    /**
     * The list is created at once so applyShortcutProfile sees a non-null list; it is filled on
     * the main thread when loading succeeds, and errors leave it empty.
     */
    public final void loadProfiles() {
        profileList = new ArrayList<>();
        Single<List<ProfileInfo>> single = Single.create(item -> fetchProfilesForLock(item));
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<ProfileInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onSuccess(List<ProfileInfo> profiles) {
                if (profiles == null) {
                    return;
                }
                profileList.addAll(profiles);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Runs on an io thread and also sets lockedApps and selectedProfileId as side effects. It
     * marks the selected profile, and non-premium users get at most the first two profiles: with
     * five saved, the loop breaks after adding the second.
     */
    private void fetchProfilesForLock(SingleEmitter<List<ProfileInfo>> emitter) throws Exception {
        List<ProfileInfo> fake = new ArrayList<>();
        lockedApps = Prefs.getInstance(this).lockedApps();
        List<ProfileInfo> profileInfoList = Prefs.getInstance(this).getListProfileInfo();
        selectedProfileId = Prefs.getInstance(this).getProfileCurrentSelected();
        for (ProfileInfo profileInfo : profileInfoList) {
            profileInfo.setSelected(TextUtils.equals(profileInfo.getId(), selectedProfileId));
            fake.add(profileInfo);
            if (!Prefs.getInstance(SetupPasswordActivity.this).isActiveUserPremium()) {
                if (fake.size() >= 2) {
                    break;
                }
            }
        }
        emitter.onSuccess(fake);
    }
}
