/*
 * Draws a full-screen lock screen as a system overlay window holding a clock, an image or video
 * wallpaper, a slide-to-unlock view that is hidden when a password is required, and a
 * LockScreenViewHolder. The constructor builds the window parameters once, inflates the layout and
 * applies the wallpaper, so the views exist before show adds the root view to the WindowManager.
 * show and hide each send a broadcast with an on/off flag, and start or finish the fingerprint
 * activity, to which the overlay passes itself as listener. hide goes through unlock, which
 * releases the clock, view holder, video player and Glide memory cache.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.view.ViewCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.android.exoplayer2.ui.PlayerView;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.lockscreen.fingerprint.FingerprintAuthHelper;
import securitylock.fingerlock.features.lockscreen.fingerprint.FkFPLockScreenActivity;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.LockScreenClock;
import securitylock.fingerlock.views.UnlockScreenView;

public class LockScreenOverlay implements FingerprintAuthHelper.AuthenticateListener {

    public Context context;

    public LockScreenViewHolder passwordController;

    public WindowManager windowManager;

    public View rootView;
    public View containerView;
    public View dimLayout;

    public LockScreenClock clockView;
    public ImageView backgroundView;
    public PlayerView playerView;
    public TextView protectedByView;
    public TextView appNameView;
    /**
     * Set by unlock, and nothing here sets it back to false, so after the first hide every later
     * fingerprint success is ignored.
     */
    public boolean unlocked;

    public WindowManager.LayoutParams layoutParams;

    public WallpaperVideoPlayer wallpaperPlayer;

    public LockScreenOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        init();
    }

    /**
     * Broadcasts the locked state and may open the fingerprint activity, but never adds the
     * overlay view; show does both.
     */
    public void showLockScreen() {
        sendLockScreenBroadcast(true);
        if (FingerprintAuthHelper.instance(this.context).needPermission() && Prefs.getInstance(context).isEnabledFingerprint()) {
            FkFPLockScreenActivity.launch(context, this);
        }
    }

    public boolean isUnlocked() {
        return this.unlocked;
    }

    /**
     * clockView and passwordController are left null here, so updateWallpaper, which writes to
     * clockView, cannot run again until inflateLayout sets it anew.
     */
    public void unlock() {
        this.unlocked = true;
        releaseClock();
        if (passwordController != null) {
            passwordController.cancelPendingCallbacks();
            passwordController = null;
        }
        if (wallpaperPlayer != null)
            wallpaperPlayer.release();
        Glide.get(context).clearMemory();
    }

    public final void releaseClock() {
        if (clockView != null) {
            clockView.stop();
            clockView = null;
        }
    }

    /**
     * Layout params are built only on the first call. inflateLayout must come before
     * updateWallpaper, which uses the views it finds.
     */
    public void init() {
        if (layoutParams == null) {
            createLayoutParams();
        }
        inflateLayout();
        updateWallpaper();
    }

    /**
     * Replaces wallpaperPlayer with a new player bound to playerView; unlock releases it.
     */
    public final void playVideoWallpaper(String path) {
        wallpaperPlayer = new WallpaperVideoPlayer(context, playerView);
        wallpaperPlayer.setSource(path);
        wallpaperPlayer.play();
    }

    /**
     * Example: position 2 for a premium user whose saved path passes isValidIdFile hides the image
     * and plays that path as video. A non-premium user always gets the default pattern and white
     * text. Only positions 1 and 2 fetch a saved path; other positions pass an empty uri on.
     */
    public void updateWallpaper() {
        int wallpaperPosition = Prefs.getInstance(context).getWallpaperAtPosition();
        //First item is the default background
        String textColor = "#ffffff";
        if (wallpaperPosition == 0) {
            backgroundView.setImageResource(R.drawable.pattern_2_bg);
        } else if (Prefs.getInstance(context).isActiveUserPremium()) {
            String uri = "";
            if (wallpaperPosition == 1) {
                uri = Prefs.getInstance(context).getSelectItemPath(wallpaperPosition);
            } else if (wallpaperPosition == 2) {
                uri = Prefs.getInstance(context).getSelectItemPath(wallpaperPosition);
            }
            boolean isVideo = StorageUtils.isValidIdFile(uri);

            backgroundView.setVisibility(isVideo ? View.GONE : View.VISIBLE);
            playerView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            if (isVideo) {
                playVideoWallpaper(uri);
            } else {
                // With no disk cache, the image is read from its source each time rather than from
                // Glide's disk cache.
                RequestBuilder request = (RequestBuilder) Glide.with(context)
                        .load(uri).
                                diskCacheStrategy(DiskCacheStrategy.NONE);
                request.into(backgroundView);
            }
        } else {
            backgroundView.setImageResource(R.drawable.pattern_2_bg);
        }
        if (wallpaperPosition != 0) {
            if (Prefs.getInstance(context).isActiveUserPremium()) {
                textColor = Prefs.getInstance(context).getSlotTextColor(wallpaperPosition);
            }
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // saved slot color must be a valid color string.
        clockView.dateView.setTextColor(Color.parseColor(textColor));
        clockView.timeView.setTextColor(Color.parseColor(textColor));
        clockView.weekView.setTextColor(Color.parseColor(textColor));
        protectedByView.setTextColor(Color.parseColor(textColor));
        appNameView.setTextColor(Color.parseColor(textColor));
    }

    @SuppressLint("InflateParams")
    public final void inflateLayout() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_win_lockscreen_main, null, false);

        clockView = rootView.findViewById(R.id.clockView);
        backgroundView = rootView.findViewById(R.id.iv_background);
        playerView = rootView.findViewById(R.id.player_view);
        protectedByView = rootView.findViewById(R.id.tv_protected_by);
        appNameView = rootView.findViewById(R.id.tv_app_name);
        containerView = rootView.findViewById(R.id.view_container);
        dimLayout = rootView.findViewById(R.id.dim_layout);

        UnlockScreenView unlockView = rootView.findViewById(R.id.unlock_view);
        // From API 25 on, the navigation bar is hidden in sticky immersive mode. Older versions
        // only lay the content out behind the system bars.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // With a password or PIN on the lock screen the slide view is hidden. The same flag is
        // passed to the LockScreenViewHolder built at the end.
        boolean isUsePasswordPin = Prefs.getInstance(context).isEnabledPasswordOnLockscreen();
        unlockView.setVisibility(isUsePasswordPin ? View.GONE : View.VISIBLE);
        unlockView.setOnTouchToUnlockListener(new UnlockScreenView.OnTouchToUnlockListener() {
            @Override
            public void onSlideToUnlock() {
                hide();
            }

            @Override
            public void onTouchLockArea() {
                if (dimLayout != null) {
                    dimLayout.setBackgroundColor(Color.parseColor("#66000000"));
                }
            }

            // Fades and shrinks the content as the slide goes on. At 0.5 alpha is 0.5 and scale
            // 0.96; past 1.0 alpha stops at 0.05 and scale at 0.92.
            @Override
            public void onSlidePercent(float percent) {
                if (containerView != null) {
                    containerView.setAlpha(Math.max(1.0f - percent, 0.05f));
                    containerView.setScaleX(1.0f - Math.min(percent, 1.0f) * 0.08f);
                    containerView.setScaleY(1.0f - Math.min(percent, 1.0f) * 0.08f);
                }
            }

            // Restores full opacity and size and clears the dim that onTouchLockArea set.
            @Override
            public void onSlideAbort() {
                if (containerView != null) {
                    containerView.setAlpha(1.0f);
                    containerView.setScaleX(1.0f);
                    containerView.setScaleY(1.0f);
                    dimLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        passwordController = new LockScreenViewHolder(this, rootView, context, isUsePasswordPin);
    }

    /**
     * The attachment check keeps addView from being called twice on the same view, which
     * WindowManager rejects. If addView itself fails, hide runs to broadcast the unlocked state
     * and release resources; a failure after the view was added leaves it shown.
     */
    public void show() {
        boolean added = false;
        try {
            sendLockScreenBroadcast(true);
            // Don't add the view if it is already attached
            if (rootView != null && !ViewCompat.isAttachedToWindow(rootView)) {
                windowManager.addView(rootView, layoutParams);
                added = true;
                if (FingerprintAuthHelper.instance(this.context).needPermission() && Prefs.getInstance(context).isEnabledFingerprint()) {
                    FkFPLockScreenActivity.launch(context, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!added) {
                hide();
            }
        }
    }

    /**
     * Guarded by unlocked, so a success arriving after hide does not run hide again.
     */
    @Override
    public void onAuthenSucceeded() {
        if (!this.unlocked) {
            hide();
        }
    }

    @Override
    public void onAuthenError(int errorCode, CharSequence errString) {
    }

    @Override
    public void onAuthenHelp(int helpMsgId, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationFailed() {
    }

    /**
     * show, hide and showLockScreen send this; the extra is true for locked and false for
     * unlocked.
     */
    public final void sendLockScreenBroadcast(boolean onOff) {
        Intent intent = new Intent("intent_lock_screen_lock");
        intent.putExtra("intent_lock_screen_lock_on_off", onOff);
        context.sendBroadcast(intent);
    }

    /**
     * unlock runs even when the view is not attached, so resources are released either way. The
     * fingerprint activity is finished only after removeView returns without throwing.
     */
    public void hide() {
        sendLockScreenBroadcast(false);
        unlock();
        if (rootView != null && ViewCompat.isAttachedToWindow(rootView)) {
            try {
                windowManager.removeView(rootView);
                if (FingerprintAuthHelper.instance(this.context).needPermission() && Prefs.getInstance(context).isEnabledFingerprint()) {
                    FkFPLockScreenActivity.finishCurrent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        // From API 26, app overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_ALERT.
        layoutParams.type = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Short-edges cutout mode exists from API 28 and lets the window extend into the display
        // cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Lets the window cover the whole screen beyond the usual insets, and allows the device to
        // lock while the window is visible.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        // Transparent format lets the window's own views define what is drawn; windowAnimations 0
        // sets no animation resource.
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.windowAnimations = 0;
    }
}
