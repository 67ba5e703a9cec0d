/*
 * Shows a full-screen overlay window over an app being opened and asks for a pattern or PIN, plus
 * fingerprint when enabled, reporting each outcome to an OnLockListener. The constructor inflates
 * the layout once, and initTheme2 inflates either the pattern or the PIN view from the current
 * theme. show() resets per-package state, reapplies settings, starts fingerprint, optionally
 * stacks one Fk screen in fkScreenContainer, and adds the root view to the WindowManager. Results
 * arrive through onUnlockResult, called by PasswordController, or through the fingerprint
 * callbacks, and failures count toward an intruder cover. release() undoes the per-show state and
 * removes the window, and the shared handler is cleared on each show, prepareForPackage and
 * release so deferred attach posts from an earlier show are dropped.
 */
package securitylock.fingerlock.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.callcover.CallCoverView;
import securitylock.fingerlock.features.fklockscreen.crackscreen.ShakeDetector;
import securitylock.fingerlock.features.fklockscreen.forcestop.ForceStopView;
import securitylock.fingerlock.features.fklockscreen.nointernet.NonNetworkView;
import securitylock.fingerlock.features.fklockscreen.picturecover.PictureCoverView;
import securitylock.fingerlock.features.intruder.IntruderAlertActivity;
import securitylock.fingerlock.features.intruder.IntruderSettingsActivity;
import securitylock.fingerlock.features.intruder.data.IntruderProvider;
import securitylock.fingerlock.features.lockscreen.fingerprint.FingerprintAuthHelper;
import securitylock.fingerlock.features.lockscreen.fingerprint.FkFingerprintActivity;
import securitylock.fingerlock.features.theme.PatternTheme;
import securitylock.fingerlock.features.theme.PinTheme;
import securitylock.fingerlock.features.theme.Theme;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;
import securitylock.fingerlock.views.BackKeyRelativeLayout;
import securitylock.fingerlock.views.LockPatternView;
import securitylock.fingerlock.views.LockPinView;

import unnamed.AnimatedOverlayView;
import unnamed.AnimationOptions;
import unnamed.DeviceUtils;
import unnamed.ImageUtils;
import unnamed.IntruderCameraView;
import unnamed.MasterCodeDialog;
import unnamed.OverlayCallback;
import unnamed.ScreenUtil;
import unnamed.StorageUtils;
import unnamed.ViewAnimator;
import unnamed.WallpaperVideoPlayer;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;

/**
 * One instance is reused across lock requests: views are built once in the constructor, and
 * show/prepareForPackage and release bracket each use. It is its own click, fingerprint and
 * back-key listener, so all three kinds of input return to this object.
 */
public class FloatLockWindow implements View.OnClickListener, FingerprintAuthHelper.AuthenticateListener, BackKeyRelativeLayout.OnBackKeyListener {
    public Context                context;
    /**
     * Set in the constructor and nulled by clearViews; every attach and detach method checks it
     * for null before use.
     */
    public WindowManager          windowManager;
    /**
     * Built before rootLayout is inflated, so on the first call from initViews no window token is
     * copied into it.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * The view handed to the WindowManager and the parent of the intruder cover; its back-key
     * events arrive in onBackKeyPressed.
     */
    public BackKeyRelativeLayout  rootLayout;

    /**
     * Shown instead of wallpaperView when the chosen wallpaper path is recognised as a video file.
     */
    public PlayerView             videoPreview;
    public ImageView              wallpaperView;


    /**
     * Only one of patternView and pinView is inflated by initTheme2 for the current theme type;
     * the other stays null, which is why the setters below check both.
     */
    public LockPatternView        patternView;
    public LockPinView            pinView;
    public ImageView              appIconBig;
    public TextView               protectedByText;
    public TextView               appNameText;
    public TextView               guideText;
    public ImageView              fingerprintIcon;
    public TextView               forgetPswText;
    public RelativeLayout         fkScreenContainer;



    /**
     * Replaced in initTheme2 by a PatternTheme or PinTheme wrapper; a theme type of 200 selects
     * the pattern branch there, and the same test chooses pattern or PIN text and views elsewhere.
     */
    public Theme                  theme;
    public OnLockListener         lockListener;
    /**
     * Reset to zero on every show and prepareForPackage, and raised once per failed attempt only
     * while intruderEnabled is true. The cover is added when the count equals intruderLimit
     * exactly, so with a limit of 3 the third failure adds it and later failures do not; a limit
     * of 0 or below never matches, because the first increment already gives 1.
     */
    public int                    failCount;
    public int                    intruderLimit;
    public boolean                intruderEnabled;
    /**
     * True when the package being locked equals LockService.unlockedPackage; it then suppresses
     * the fingerprint activity and the forget-password link and shows a generic icon instead of
     * the app icon.
     */
    public boolean                passwordMatched;
    /**
     * Created on the constructing thread, so posted attach and detach work runs on that thread's
     * looper.
     */
    public Handler                handler = new Handler();
    /**
     * Created when the forget-password text is clicked; dismissed and nulled by the back key or by
     * release.
     */
    public MasterCodeDialog       forgetPswView;
    public PasswordController     passwordController;
    /**
     * release ends and cancels it when it is still running.
     */
    public AnimatorSet            animatorSet;
    /**
     * Holds at most one wallpaper video player; playWallpaperVideo releases the previous one
     * before creating the next.
     */
    public WallpaperVideoPlayer videoHelper;

    /**
     * Added to rootLayout once failCount reaches intruderLimit and removed from it in release.
     */
    public IntruderCameraView lockCover;
    /**
     * Assigned only for the Crach_Screen_Fk screen; a previous detector is stopped before being
     * replaced, and release stops and clears it.
     */
    private ShakeDetector shakeDetector;
    /**
     * Cached complexity levels: refreshSettings pushes a new value to the view only when the
     * preference differs from these.
     */
    public int patternComplexLevel;
    public int pinComplexLevel;

    /**
     * The package being locked, passed to the intruder cover and used for the Force_Stop_Fk app
     * label.
     */
    public String currentPackage;

    /**
     * Builds all views immediately so show can be called right away; the window itself is not
     * added until show.
     */
    public FloatLockWindow(Context context, OnLockListener listener) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lockListener = listener;
        initViews();
    }

    @SuppressLint("InflateParams")
    public void initViews() {
        // Layout params are built first; nothing else in initViews depends on the window manager.
        initLayoutParams();
        rootLayout = (BackKeyRelativeLayout) LayoutInflater
                .from(context)
                .inflate(R.layout.layout_service_lock_view, null);
        rootLayout.setOnBackKeyListener(this);

        wallpaperView = rootLayout.findViewById(R.id.iv_wallpaper);
        videoPreview = rootLayout.findViewById(R.id.video_preview);
        appIconBig = rootLayout.findViewById(R.id.iv_app_icon_big);
        protectedByText = rootLayout.findViewById(R.id.tv_protected_by);
        appNameText = rootLayout.findViewById(R.id.tv_app_name);
        guideText = rootLayout.findViewById(R.id.tv_guide);

        fkScreenContainer = rootLayout.findViewById(R.id.fl_fk_screen);

        fingerprintIcon = rootLayout.findViewById(R.id.iv_fingerprint);
        fingerprintIcon.setOnClickListener(this);

        pinView = rootLayout.findViewById(R.id.lockPinView);
        // Must exist before initTheme2, which hands it the freshly inflated pattern or PIN view;
        // its result callback routes every pattern or PIN attempt into onUnlockResult.
        passwordController = new PasswordController(context, this::onUnlockResult);
        forgetPswText = rootLayout.findViewById(R.id.tv_forget_psw);

        // Runs after guideText, the wallpaper views and the coloured text views are looked up,
        // because it sets the guide text and its refreshSettings call writes to all of them.
        initTheme2();


        // Intruder settings are read once here; setIntruderEnabled and setIntruderLimit update
        // them later without re-reading preferences.
        intruderEnabled = IntruderSettingsActivity.canDetectIntruder(context);
        intruderLimit = Prefs.getInstance(context).getPreIntruderCount();
        // On Android P and later the insets listener returns the insets unchanged, so layout still
        // receives the normal window insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            rootLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                public boolean cutoutSeen = false;

                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null && !cutoutSeen){
                        cutoutSeen = true;
                    }
                    return insets;
                }
            });
        }
    }

    /**
     * Sets up a full-screen, portrait-locked overlay window. No FLAG_NOT_FOCUSABLE is set, so the
     * window can take focus and receive key events, which is how the back key reaches rootLayout.
     */
    public void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT is used up to API 25; from Android O onward apps must use
        // TYPE_APPLICATION_OVERLAY for such windows.
        layoutParams.type = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Lets the window extend into the display cutout area on short edges, so the wallpaper
            // can cover the notch region too.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Null during the first call from initViews, so the token is copied only if this method is
        // called again after inflation.
        if (rootLayout != null) {
            layoutParams.token = rootLayout.getApplicationWindowToken();
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        // A transparent pixel format plus no window animation makes the overlay appear at once,
        // with its own views supplying the background.
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.windowAnimations = 0;
    }

    /**
     * Drops view and window-manager references after use. Run release first: once windowManager
     * and rootLayout are null, detachRootView does nothing and the overlay would stay on screen.
     */
    public void clearViews(){
        if (pinView != null){
            pinView.clearImages();
        }
        pinView = null;
        patternView = null;
        rootLayout = null;
        windowManager = null;
    }

    /**
     * shows the lock screen for the specified package
     *
     * @param packageName The package name
     */
    public void show(String packageName) {
        // Restarts the intruder count for each app being locked.
        failCount = 0;
        currentPackage = packageName;
        // TextUtils.equals treats two nulls as equal; after release sets unlockedPackage to an
        // empty string, any non-empty package name does not match.
        passwordMatched = TextUtils.equals(packageName, LockService.unlockedPackage);
        // Drops attach or detach work still queued from a previous show so it cannot act on this
        // one.
        handler.removeCallbacksAndMessages(null);
        // Reapplies complexity, wallpaper and text colours, which may have changed since the last
        // show.
        refreshSettings();
        // With fingerprint usable and enabled, authentication starts with this object as listener
        // and the guide text combines the fingerprint prompt with the pattern or PIN prompt.
        if (FingerprintAuthHelper.instance(context).checkNeedPermission() && Prefs.getInstance(context).isEnabledFingerprint()) {
            FingerprintAuthHelper.instance(context).authenticate(this);
            fingerprintIcon.setImageResource(R.drawable.ic_finger_print_setup);
            // The icon is hidden first and made visible only when the fingerprint activity is
            // actually launched, that is, when the password is not already matched.
            fingerprintIcon.setVisibility(View.INVISIBLE);
            if (theme!= null && theme.getThemeType()== 200){
                guideText.setText(String.format("%s %s",
                        context.getString(R.string.draw_locker_fingerprint), context.getString(R.string.draw_locker_pattern)));
            }else{
                guideText.setText(String.format("%s %s",
                        context.getString(R.string.draw_locker_fingerprint), context.getString(R.string.input_four_pin)));
            }
            if (!passwordMatched){
                fingerprintIcon.setVisibility(View.VISIBLE);
                FkFingerprintActivity.launch(context, this);
            }
        } else {
            fingerprintIcon.setVisibility(View.INVISIBLE);
        }
        // The container is made visible here, but showFkScreen hides it again when no Fk screen
        // type is stored.
        if (Prefs.getInstance(context).isOnOffFkScreen()) {
            fkScreenContainer.setVisibility(View.VISIBLE);
            showFkScreen(packageName);
        }else {
            fkScreenContainer.setVisibility(View.GONE);
        }

        // The window is added before the wallpaper and icon update, so those changes are made to
        // views that are already in the window.
        attachRootViewSafely();
        updateWallpaperAndIcon(packageName);
    }

    public void setIntruderLimit(int intruderLimit) {
        this.intruderLimit = intruderLimit;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        if (patternView != null) {
            patternView.setTactileFeedbackEnabled(enabled);
        }
        if (pinView != null) {
            pinView.setTactileFeedbackEnabled(enabled);
        }
    }

    public void setStealthMode(boolean enable){
        if (patternView != null){
            patternView.setInStealthMode(enable);
        }
    }

    public void setIntruderEnabled(boolean intruderEnabled){
        this.intruderEnabled = intruderEnabled;
    }

    /**
     * Makes the view square at seven ninths of the screen width; for example, a width of 1080 px
     * gives 1080 * 7 / 9 = 840 px on both sides. The view must already carry layout params, as a
     * view inflated from a ViewStub does.
     */
    public final void sizeView(View view) {
        int sizeView = (int) (ScreenUtil.getScreenWidth(context) * 7f / 9f);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = sizeView;
        layoutParams.width = sizeView;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Requires theme to be set and the matching view inflated by initTheme2, otherwise the unused
     * view is null. PIN digits are cleared so an earlier partial entry is not shown on the next
     * lock.
     */
    public final void updateLockVisibility() {
        if (theme.getThemeType() == 200) {
            patternView.setVisibility(View.VISIBLE);
        } else {
            pinView.clearDigits();
            pinView.requestLayout();
            pinView.setVisibility(View.VISIBLE);
        }
        appIconBig.setVisibility(View.VISIBLE);
        guideText.setVisibility(View.VISIBLE);
    }

    /**
     * A level is applied only when it differs from the cache and the view exists; if the view is
     * null the cache is left unchanged, so a later call tries again. For example, with a cached
     * PIN level of 4 and a preference of 6, setPinLength(6) runs and the cache becomes 6, and the
     * next call with 6 does nothing.
     */
    public void refreshSettings() {
        if (patternComplexLevel != Prefs.getInstance(context).getPatternComplexLevel()
                && patternView != null) {
            patternComplexLevel = Prefs.getInstance(context).getPatternComplexLevel();
            patternView.setComplexLevel(patternComplexLevel);
        }

        if (pinComplexLevel != Prefs.getInstance(context).getPinComplexLevel()
                && pinView != null) {
            pinComplexLevel = Prefs.getInstance(context).getPinComplexLevel();
            pinView.setPinLength(pinComplexLevel);
        }

        try {
            // Position 0 uses the built-in background; positions 1 and 2 use a stored path but
            // only for premium users, and non-premium users fall back to the built-in background.
            int setPosition = Prefs.getInstance(context).getWallpaperAtPosition();
            if (setPosition == 0) {
                wallpaperView.setImageResource(R.drawable.pattern_2_bg);
            } else {
                if (Prefs.getInstance(context).isActiveUserPremium()) {
                    String pathChoose = "";
                    switch (setPosition) {
                        case 1:
                            pathChoose = Prefs.getInstance(context).getSelectItemPath(1);
                            break;
                        case 2:
                            pathChoose = Prefs.getInstance(context).getSelectItemPath(2);
                            break;
                    }

                    // Videos play in videoPreview and images load through Glide with both memory
                    // and disk caches skipped, so the file is read fresh on every refresh rather
                    // than from a cached copy.
                    boolean isVideo = StorageUtils.isValidIdFile(pathChoose);
                    if (isVideo) {
                        wallpaperView.setVisibility(View.GONE);
                        videoPreview.setVisibility(View.VISIBLE);
                        playWallpaperVideo(pathChoose);
                    } else {
                        wallpaperView.setVisibility(View.VISIBLE);
                        videoPreview.setVisibility(View.GONE);
                        Glide
                                .with(context)
                                .load(pathChoose)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(wallpaperView);
                    }
                } else {
                    wallpaperView.setImageResource(R.drawable.pattern_2_bg);
                }
            }

            // Text and icon tint default to white; premium users get the colour saved for the
            // wallpaper slot. An unparsable colour string makes parseColor throw, and the catch
            // below then leaves the previous colours but keeps the wallpaper already applied.
            int currentColor = Color.parseColor("#ffffff");
            if (Prefs.getInstance(context).isActiveUserPremium()) {
                currentColor = Color.parseColor(Prefs.getInstance(context).getSlotTextColor(setPosition));
            }

            guideText.setTextColor(currentColor);
            forgetPswText.setTextColor(currentColor);
            protectedByText.setTextColor(currentColor);
            appNameText.setTextColor(currentColor);
            fingerprintIcon.setColorFilter(currentColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Clearing this means the next show of any non-empty package starts with passwordMatched
        // false.
        LockService.unlockedPackage = "";
        passwordMatched = false;
        // Pending attach posts are removed so the window is not re-added after the detach below.
        handler.removeCallbacksAndMessages(null);

        if (FingerprintAuthHelper.instance(context).needPermission() && Prefs.getInstance(context).isEnabledFingerprint()) {
            FkFingerprintActivity.finishCurrent();
        }
        // Removes the intruder cover added during this show, if one was added.
        rootLayout.removeView(lockCover);
        try{
            fkScreenContainer.removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Stops the shake listener so the sensor is not kept running after the lock closes.
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
            animatorSet.cancel();
        }
        if (forgetPswView != null) {
            forgetPswView.dismiss();
            forgetPswView = null;
        }
        // Hidden here; updateWallpaperAndIcon makes it visible again on the next show when the
        // wallpaper is an image.
        wallpaperView.setVisibility(View.GONE);
        if (videoHelper != null) {
            videoHelper.release();
            videoHelper = null;
        }
        // The window is detached last, after every child and listener tied to this show has been
        // torn down.
        detachRootView();
    }

    public void onDestroy(){
    }


    /**
     * Resets like show but neither starts fingerprint authentication nor adds the window; the
     * returned rootLayout is for the caller to place. passwordMatched is not recomputed, so the
     * value from the last show or release stays in effect.
     */
    public BackKeyRelativeLayout prepareForPackage(String packageName) {
        failCount = 0;
        currentPackage = packageName;
        handler.removeCallbacksAndMessages(null);
        if (FingerprintAuthHelper.instance(context).needPermission() && Prefs.getInstance(context).isEnabledFingerprint()) {
            fingerprintIcon.setImageResource(R.drawable.ic_finger_print_setup);
            fingerprintIcon.setVisibility(View.VISIBLE);
            if (theme!= null && theme.getThemeType()== 200){
                guideText.setText(String.format("%s %s",
                        context.getString(R.string.draw_locker_fingerprint), context.getString(R.string.draw_locker_pattern)));
            }else{
                guideText.setText(String.format("%s %s",
                        context.getString(R.string.draw_locker_fingerprint), context.getString(R.string.input_four_pin)));
            }
        } else {
            fingerprintIcon.setVisibility(View.INVISIBLE);
        }
        updateWallpaperAndIcon(packageName);
        return rootLayout;
    }


    /**
     * When a listener is set it is told of the unlock; release runs here directly only when no
     * listener exists.
     */
    @Override
    public void onAuthenSucceeded() {
        if (lockListener != null) {
            lockListener.onUnLockSuccess();
        }else{
            release();
        }
    }

    /**
     * Mirrors the failure path of onUnlockResult without the forget-password link. The shake moves
     * the icon by a third of its width: a 120 px icon gives keyframes 40, 0, -40, 0 over 150 ms,
     * and a repeat count of 2 plays it three times, about 450 ms.
     */
    @Override
    public void onAuthenticationFailed() {
        if (lockListener != null) {
            lockListener.onUnLockFail();
        }
        if (intruderEnabled) {
            failCount++;
            if (failCount == intruderLimit) {
                addLockCover();
            }
        }

        if (appIconBig.getVisibility() == View.VISIBLE) {
            int shift = appIconBig.getWidth() / 3;
            ObjectAnimator translationX = ObjectAnimator.ofFloat(
                    appIconBig, "TranslationX", shift, 0, -shift, 0);
            translationX.setDuration(150);
            translationX.setRepeatCount(2);
            translationX.start();
        }
    }

    @Override
    public void onAuthenError(int errorCode, CharSequence errString) {

    }

    @Override
    public void onAuthenHelp(int helpCode, CharSequence helpString) {

    }

    /**
     * While the master-code dialog is open the back key is disabled, so the first back press
     * closes the dialog and re-enables the key. Otherwise it sends the user home and broadcasts
     * the local action "intent_lock_action_home" to receivers in this process.
     */
    @Override
    public void onBackKeyPressed() {
        if (rootLayout != null && rootLayout.isDisableBackKey()) {
            rootLayout.setDisableBackKey(false);
            if (forgetPswView != null) {
                forgetPswView.dismiss();
                forgetPswView = null;
            }
        } else {
            try {
                DeviceUtils.goToHome(context);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("intent_lock_action_home"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The forget-password listener is attached only after a failed pattern or PIN attempt, while
     * the fingerprint icon listener is attached in initViews.
     */
    @Override
    public void onClick(View v) {
        FingerprintAuthHelper instance = FingerprintAuthHelper.instance(context);
        // The fingerprint activity is closed before the master-code dialog is built inside
        // rootLayout, and the back key is disabled so the next back press closes the dialog
        // instead of leaving.
        if (v.getId() == R.id.tv_forget_psw) {
            if (instance.needPermission()) {
                FkFingerprintActivity.finishCurrent();
            }
            forgetPswView = new MasterCodeDialog(rootLayout, context);
            if (rootLayout != null) {
                rootLayout.setDisableBackKey(true);
            }
        } else if (v.getId() == R.id.iv_fingerprint) {
            // Retries fingerprint authentication only when the helper reports error code 10 and
            // fingerprint is enabled.
            if (instance.needPermission() && instance.currentErrorCode() == 10
                    && Prefs.getInstance(context).isEnabledFingerprint()) {
                instance.authenticate();
            }
        }
    }

    /**
     * ViewStub.inflate removes the stub from the hierarchy, so calling this a second time on the
     * same rootLayout fails when the stub lookup returns null.
     */
    public final void initTheme2() {
        // load the current theme and inflate the matching lock view
        theme = ThemeManager.instance().getTheme();
        // If ThemeManager has no theme yet it is initialised from the context and read again.
        if (theme == null) {
            ThemeManager.instance().initTheme(context);
            theme = ThemeManager.instance().getTheme();
        }
        if (theme.getThemeType() == 200) {
            theme = new PatternTheme(theme, context);
            guideText.setText(R.string.draw_locker_pattern);
            ViewStub patternViewStub = (ViewStub) rootLayout.findViewById(R.id.vs_patternView);
            patternView = (LockPatternView) patternViewStub.inflate();
            sizeView(patternView);
            passwordController.setPatternView(patternView);
            // The complexity level is cached from preferences, and the refreshSettings call at the
            // end then applies the wallpaper and text colours.
            patternComplexLevel = Prefs.getInstance(context).getPatternComplexLevel();
        } else {
            theme = new PinTheme(theme, context);
            guideText.setText(R.string.input_four_pin);
            ViewStub pinViewStub = (ViewStub) rootLayout.findViewById(R.id.vs_pinView);
            pinView = (LockPinView) pinViewStub.inflate();
            passwordController.setPinView(pinView);
            pinComplexLevel = Prefs.getInstance(context).getPinComplexLevel();
        }
        refreshSettings();
    }

    /**
     * Launches only the fingerprint activity; unlike show, it does not call authenticate itself,
     * and nothing is launched when the password is already matched.
     */
    public void startFingerprintIfNeeded() {
        boolean startFingerprint = FingerprintAuthHelper.instance(context).needPermission()
                && Prefs.getInstance(context).isEnabledFingerprint()
                && !passwordMatched;
        if (startFingerprint) {
            FkFingerprintActivity.launch(context, this);
        }
    }

    /**
     * Chooses the wallpaper from the current position: a video path restarts playback, and
     * otherwise the image view is made visible again after release hid it.
     */
    public final void updateWallpaperAndIcon(String packageName) {
        String pathChoose = Prefs.getInstance(context).getSelectItemPath(Prefs.getInstance(context).getWallpaperAtPosition());
        if (StorageUtils.isValidIdFile(pathChoose)) {
            playWallpaperVideo(pathChoose);
        } else {
            wallpaperView.setVisibility(View.VISIBLE);
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            try {
                Drawable appIcon;
                // An already matched package shows the recent-apps drawable; otherwise the locked
                // app's own icon is used, and an unknown package makes getApplicationIcon throw so
                // the previous icon stays.
                if (passwordMatched) {
                    appIcon = context.getDrawable(R.drawable.ic_recent_apps);
                } else {
                    appIcon =  packageManager.getApplicationIcon(packageName);
                }
                appIconBig.setImageDrawable(appIcon);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets the lock view and hides the forget-password text, which reappears only after a
        // failed attempt.
        updateLockVisibility();
        forgetPswText.setVisibility(View.INVISIBLE);
    }

    public final void playWallpaperVideo(String pathVideo) {
        // A new player is created on each call after the previous one is released. release()
        // releases the one held in this field.
        if (videoHelper != null) {
            videoHelper.release();
        }
        videoHelper = new WallpaperVideoPlayer(context, videoPreview);
        videoHelper.setVideoPath(pathVideo);
        videoHelper.play();
    }

    /**
     * The camera view is added at 1 by 1 pixel so it takes almost no space on the lock screen;
     * when rootLayout is null it is created but never attached.
     */
    public final void addLockCover() {
        lockCover = new IntruderCameraView(context, currentPackage);
        if (rootLayout != null){
            rootLayout.addView(lockCover, new ViewGroup.LayoutParams(1,1));
        }
    }

    /**
     * Receives every pattern or PIN result from PasswordController.
     */
    private  void onUnlockResult(boolean success) {
        if (success) {
            if (lockListener != null) {
                lockListener.onUnLockSuccess();
            }
            // A positive match code makes the alert open once after a successful unlock; the code
            // is reset to -1 before the launch, so a later unlock does not reopen it.
            // FLAG_ACTIVITY_NEW_TASK is needed because the context here need not be an activity.
            if (IntruderProvider.uriMatchCode > 0){
                try{
                    IntruderProvider.uriMatchCode = -1;
                    Intent intent = new Intent(context, IntruderAlertActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            if (lockListener != null) {
                lockListener.onUnLockFail();
            }
            if (appIconBig.getVisibility() == View.VISIBLE) {
                int shift = appIconBig.getWidth() / 3;
                ObjectAnimator translationX = ObjectAnimator.ofFloat(
                        appIconBig, "TranslationX", shift, 0, -shift, 0);
                translationX.setDuration(150);
                translationX.setRepeatCount(2);
                translationX.start();
            }
            // The forget-password link appears only when a luckyNumber value is stored and the
            // password is not already matched, and its click listener is attached at the same
            // time.
            if (!TextUtils.isEmpty(Prefs.getInstance(context).luckyNumber()) && !passwordMatched) {
                forgetPswText.setVisibility(View.VISIBLE);
                forgetPswText.setOnClickListener(this);
            }
            if (intruderEnabled) {
                failCount++;
                if (failCount == intruderLimit) {
                    addLockCover();
                }
            }
        }
    }

    /**
     * An attached root view is removed right away; otherwise one removal check is posted to the
     * handler, and if the view is still not attached when it runs, nothing is removed.
     */
    public final void detachRootView() {
        if (windowManager != null && rootLayout != null) {

            if (ViewCompat.isAttachedToWindow(rootLayout)) {
                try {
                    windowManager.removeView(rootLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                handler.post(()->removeRootView());
            }
        }
    }

    /**
     * Runs from the handler post in detachRootView and removes the view only if it became attached
     * by then; errors are only logged.
     */
    private void removeRootView() {
        try {
            if (ViewCompat.isAttachedToWindow(rootLayout)) {
                windowManager.removeView(rootLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only through postReattach, as the single retry after a failed add.
     */
    private void reattachRootView() {
        try {
            windowManager.addView(rootLayout, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void attachRootView() {
        try {
            windowManager.addView(rootLayout, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules one retry of addView on the shared handler; a second failure is only logged and
     * not retried again.
     */
    public void postReattach() {
        handler.post(()-> reattachRootView());
    }

    /**
     * Returns early when references were cleared by clearViews. A detached view is added now, and
     * one retry is posted if that add throws. When the view already reports attached, the add is
     * posted instead of run at once.
     */
    public final void attachRootViewSafely() {
        if (windowManager == null || rootLayout == null || layoutParams == null) {
            return;
        }

        try {
            if (!ViewCompat.isAttachedToWindow(rootLayout)) {
                boolean failed = false;
                try {
                    windowManager.addView(rootLayout, layoutParams);
                } catch (Exception e) {
                    failed = true;
                    e.printStackTrace();
                }
                if (failed) {
                    postReattach();
                }
            } else {
                handler.post(() -> attachRootView());
            }
        } catch (Exception e) {
            e.printStackTrace();
            postReattach();
        }
    }

    /**
     * The stored type string picks one of five Fk screens; an empty string hides the container,
     * while an unrecognised non-empty string leaves it visible but empty. Each screen's success
     * callback hides and empties the container, most of them 100 ms later.
     */
    public final void showFkScreen(String currentPackage) {
        String getTypeFkScreen = Prefs.getInstance(context).getFkScreenActive();
        if (fkScreenContainer == null){
            return;
        }
        if (TextUtils.isEmpty(getTypeFkScreen)) {
            fkScreenContainer.setVisibility(View.GONE);
        } else {
            fkScreenContainer.setVisibility(View.VISIBLE);
            // The network screen is added through a post on a new Handler rather than the shared
            // one, so the removeCallbacksAndMessages calls in show and release do not cancel that
            // post.
            if (getTypeFkScreen.equals("Connection_Internet_Fk")) {
                NonNetworkView nonNetworkView = new NonNetworkView(context);
                nonNetworkView.setActiveTest(true);
                nonNetworkView.setListener(new NonNetworkView.TripleTapListener() {
                    @Override
                    public void onSuccess() {
                        new Handler().postDelayed(() -> hideContainer(), 100);
                    }

                    @Override
                    public void onFail() {

                    }
                    private void hideContainer() {
                        if (fkScreenContainer != null){
                            fkScreenContainer.setVisibility(View.GONE);
                            fkScreenContainer.removeAllViews();
                        }
                    }
                });
                if (nonNetworkView.getParent() != null){
                    ((ViewGroup)nonNetworkView.getParent()).removeView(nonNetworkView);
                }
                new Handler().post(()->addNonNetworkView(nonNetworkView));
            } else {
                // The app label is looked up for currentPackage; if the package is not found the
                // error is logged and no name is set.
                if (getTypeFkScreen.equals("Force_Stop_Fk")) {
                    ForceStopView forceStopView = new ForceStopView(context);
                    forceStopView.setActiveLock(true);
                    PackageManager pm = context.getPackageManager();
                    try {
                        ApplicationInfo applicationInfo = pm.getApplicationInfo(currentPackage, 0);
                        String appName = String.valueOf(pm.getApplicationLabel(applicationInfo));
                        forceStopView.setAppName(appName);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    forceStopView.setListener(new ForceStopView.OnForceStopListener() {
                        @Override
                        public void onSuccess() {
                            new Handler().postDelayed(() -> hideContainer(), 100);
                        }

                        @Override
                        public void onFail() {

                        }

                        private void hideContainer() {
                            if (fkScreenContainer != null){
                                fkScreenContainer.setVisibility(View.GONE);
                                fkScreenContainer.removeAllViews();
                            }
                        }
                    });
                    if (forceStopView.getParent() != null){
                        ((ViewGroup)forceStopView.getParent()).removeView(forceStopView);
                    }
                    new Handler().post(()->addForceStopView(forceStopView));
                } else {
                    // Loads the stored picture into the background layout, overlays an animated
                    // view on the container, and starts a shake detector. When the overlay
                    // animation finishes, the container and background are hidden and the detector
                    // is stopped after 100 ms.
                    if (getTypeFkScreen.equals("Crach_Screen_Fk")) {
                        try {
                            RelativeLayout bgLayout = rootLayout.findViewById(R.id.fl_background_picture_fk);
                            bgLayout.setVisibility(View.VISIBLE);

                            Bitmap bitmap = StorageUtils.loadBitmap(context, "Crach_Screen_Fk");

                            // Glide delivers the drawable asynchronously, and bgLayout is captured
                            // so the background is set once loading completes.
                            Glide.with(context).load(bitmap).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (bgLayout != null) {
                                        bgLayout.setBackground(resource);
                                    }
                                }
                            });
                            AnimatedOverlayView animatedOverlayView = AnimatedOverlayView.createAndAttach(context, fkScreenContainer);
                            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                            // each shake starts the crack animation on the background once
                            ShakeDetector detector = new ShakeDetector(new ShakeDetector.Listener() {
                                // The listener's own started flag limits it to one start, even if
                                // later shakes find the animation not running.
                                public ViewAnimator viewAnimation;
                                public boolean started = false;
                                @Override
                                public void hearShake() {
                                    if (bgLayout == null){
                                        return;
                                    }
                                    // An existing animation for the background is reused;
                                    // otherwise a new one is added at a random point.
                                    if (animatedOverlayView.getAnimation(bgLayout) != null) {
                                        viewAnimation = animatedOverlayView.getAnimation(bgLayout);
                                    }
                                    if (viewAnimation == null){
                                        Point randomPoint = ImageUtils.getRandomPoint(context);
                                        AnimationOptions animationOptions = new AnimationOptions();
                                        viewAnimation = animatedOverlayView.addAnimation(bgLayout, randomPoint, animationOptions);
                                    }
                                    if (viewAnimation != null && !viewAnimation.isStarted() && !started){
                                        started = true;
                                        viewAnimation.start();
                                    }
                                }
                            });
                            detector.start(manager);
                            // The previous detector is stopped before this one replaces it, so
                            // only one detector listens at a time.
                            if (shakeDetector != null) {
                                shakeDetector.stop();
                            }
                            shakeDetector = detector;
                            animatedOverlayView.setCallback(new OverlayCallback() {
                                @Override
                                public void onAnimationFinished(View view) {
                                    super.onAnimationFinished(view);
                                    new Handler().postDelayed(() -> hideCover(bgLayout, detector), 100);
                                }
                                private void hideCover(RelativeLayout bgLayout, ShakeDetector detector) {
                                    if (fkScreenContainer != null){
                                        fkScreenContainer.setVisibility(View.GONE);
                                        fkScreenContainer.removeAllViews();
                                        if (bgLayout != null){
                                            bgLayout.setVisibility(View.GONE);
                                        }
                                        if (detector != null){
                                            detector.stop();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unlike the other screens, the call cover is added directly instead of
                        // through a post, and its success callback hides the container with no
                        // delay.
                        if (getTypeFkScreen.equals("Call_Cover_Fk")) {
                            RelativeLayout callCoverView = new CallCoverView(context, new CallCoverView.OpenCallCoverListener() {
                                @Override
                                public void onSuccess() {
                                    if(fkScreenContainer != null){
                                        fkScreenContainer.setVisibility(View.GONE);
                                        fkScreenContainer.removeAllViews();
                                    }
                                }

                                @Override
                                public void onFail() {

                                }
                            }, true);
                            if (callCoverView.getParent() != null){
                                ((ViewGroup) callCoverView.getParent()).removeView(callCoverView);
                            }
                            fkScreenContainer.addView(callCoverView);
                        } else {
                            // The stored picture and the saved picture position are passed to the
                            // cover, and success hides the container after 100 ms.
                            if (getTypeFkScreen.equals("Picture_Cover_Fk")) {
                                PictureCoverView pictureCoverView = new PictureCoverView(context);
                                int getCountImage = Prefs.getInstance(context).getPositionPictureFk();
                                Bitmap bitmap = StorageUtils.loadBitmap(context, "Picture_Cover_Fk");
                                pictureCoverView.setCoverPicture(bitmap, getCountImage);
                                pictureCoverView.setListener(new PictureCoverView.OnPictureCoverListener() {
                                    @Override
                                    public void onSuccess() {
                                        new Handler().postDelayed(() -> hideContainer(), 100);
                                    }

                                    @Override
                                    public void onFail() {

                                    }

                                    private void hideContainer() {
                                        if (fkScreenContainer != null){
                                            fkScreenContainer.setVisibility(View.GONE);
                                            fkScreenContainer.removeAllViews();
                                        }
                                    }
                                });
                                if (pictureCoverView.getParent() != null){
                                    ((ViewGroup)pictureCoverView.getParent()).removeView(pictureCoverView);
                                }
                                fkScreenContainer.addView(pictureCoverView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs from the post in showFkScreen, after the current call has returned.
     */
    private void addNonNetworkView(NonNetworkView nonNetworkView) {
        fkScreenContainer.addView(nonNetworkView);
    }


    /**
     * Runs from the post in showFkScreen, after the current call has returned.
     */
    private void addForceStopView(ForceStopView forceStopView) {
        fkScreenContainer.addView(forceStopView);
    }

    /**
     * onUnLockSuccess is called for fingerprint and for pattern or PIN success; onUnLockFail is
     * called once per failed attempt, before intruder counting and the shake animation.
     */
    public interface OnLockListener {
        void onUnLockSuccess();

        void onUnLockFail();
    }

}
