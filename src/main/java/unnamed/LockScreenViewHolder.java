/*
 * Binds the lock screen's fingerprint icon and password area inside rootView and reacts to unlock
 * attempts. The constructor sets up the fingerprint icon first because initPasswordViews tints it.
 * It then shows the pattern or PIN view by the stored lock type and registers onPasswordResult
 * with a PasswordController. A correct entry hides the overlay through listener. A wrong one shows
 * the guide text for a short time through handler and can offer a forget-password link.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import securitylock.fingerlock.R;
import securitylock.fingerlock.core.PasswordController;
import securitylock.fingerlock.features.lockscreen.fingerprint.FingerprintAuthHelper;
import securitylock.fingerlock.features.theme.PatternTheme;
import securitylock.fingerlock.features.theme.PinTheme;
import securitylock.fingerlock.features.theme.Theme;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.LockPatternView;
import securitylock.fingerlock.views.LockPinView;

public class LockScreenViewHolder {
    public Context context;
    public ImageView fingerprintIcon;
    public Handler handler;
    public TextView guideText;
    public boolean passwordEnabled;
    public LockScreenOverlay listener;
    public TextView forgetPasswordText;
    public View rootView;
    /** Creates a new instance of LockScreenViewHolder
     */
    public LockScreenViewHolder(LockScreenOverlay listener, View rootView,
                                Context context, boolean enabled) {
        // new Handler() binds to the current thread's Looper, so this must be constructed on a
        // looper thread such as the UI thread.
        this.handler = new Handler();
        this.listener = listener;
        this.rootView = rootView;
        this.context = context;

        this.passwordEnabled = enabled;
        initFingerprint();
        initPasswordViews();
    }

    /**
     * Removes the pending hide of the guide text that a failed attempt posted.
     */
    public void cancelPendingCallbacks() {
        this.handler.removeCallbacksAndMessages(null);
    }

    private void hideGuide() {
        this.guideText.setVisibility(View.INVISIBLE);
    }

    public final void initFingerprint() {
        this.fingerprintIcon = rootView.findViewById(R.id.iv_fingerprint);
        // The icon shows only when needPermission() returns true and fingerprint unlock is enabled
        // in Prefs.
        if (!FingerprintAuthHelper.instance(this.context).needPermission() ||
                !Prefs.getInstance(this.context).isEnabledFingerprint()) {
            this.fingerprintIcon.setVisibility(View.INVISIBLE);
            return;
        }
        this.fingerprintIcon.setVisibility(View.VISIBLE);
        this.fingerprintIcon.setOnClickListener(view -> onFingerprintClick(view));
    }

    public final void initPasswordViews() {
        // guideText and forgetPasswordText are assigned only past this branch.
        if (!this.passwordEnabled) {
            ((RelativeLayout) rootView.findViewById(R.id.password_container)).setVisibility(View.GONE);
            return;
        }
        this.guideText = rootView.findViewById(R.id.tv_guide);
        LockPatternView lockPatternView = rootView.findViewById(R.id.lockPatternView);
        LockPinView pinView = rootView.findViewById(R.id.lockPinView);
        this.forgetPasswordText = rootView.findViewById(R.id.tv_forget_psw);
        PasswordController pc = new PasswordController(this.context, success -> onPasswordResult(success));
        pc.setPatternView(lockPatternView);
        pc.setPinView(pinView);
        ThemeManager themeManager = ThemeManager.instance();
        Theme theme = themeManager.getTheme();
        // The theme is loaded lazily on first use.
        if (theme == null) {
            themeManager.initTheme(this.context);
            theme = themeManager.getTheme();
        }
        // Lock type 1 selects the pattern view and any other value the PIN view; the guide text
        // gets the matching wrong-entry message.
        if (Prefs.getInstance(this.context).lockType() == 1) {
            lockPatternView.setVisibility(View.VISIBLE);
            lockPatternView.applyTheme(new PatternTheme(theme, this.context));
            pinView.setVisibility(View.INVISIBLE);
            pinView.clearImages();
            this.guideText.setText(R.string.wrong_pattern);
        } else {
            pinView.applyTheme(new PinTheme(theme, this.context));
            lockPatternView.setVisibility(View.INVISIBLE);
            pinView.setVisibility(View.VISIBLE);
            this.guideText.setText(R.string.wrong_pincode);
        }
        // Premium users get the text color stored for the current wallpaper slot, others get
        // white; parseColor throws IllegalArgumentException on a malformed string.
        int theCol = Color.parseColor(Prefs.getInstance(this.context).isActiveUserPremium()
                ? Prefs.getInstance(this.context).getSlotTextColor(Prefs.getInstance(this.context).getWallpaperAtPosition()) : "#ffffff");
        this.guideText.setTextColor(theCol);
        this.fingerprintIcon.setColorFilter(theCol);
        this.forgetPasswordText.setTextColor(theCol);
    }

    //callback event
    private void onFingerprintClick(View v) {
        FingerprintAuthHelper helper = FingerprintAuthHelper.instance(this.context);
        // Authentication restarts only when the current error code is 10; in other states the tap
        // does nothing.
        if (helper.currentErrorCode() == 10) helper.authenticate();
    }

    //callback event
    private void onForgetClick(View v) {
        // rootView must be a RelativeLayout, or the cast throws ClassCastException.
        new MasterCodeView(this.listener, (RelativeLayout) this.rootView, this.context);
    }

    //callback event
    private void onPasswordResult(boolean success) {
        if (success) {
            this.guideText.setVisibility(View.INVISIBLE);
            this.listener.hide();
            return;
        }
        // The forget link appears only when a non-empty luckyNumber is stored.
        if (!TextUtils.isEmpty(Prefs.getInstance(this.context).luckyNumber())) {
            this.forgetPasswordText.setVisibility(View.VISIBLE);
            this.forgetPasswordText.setOnClickListener(view -> onForgetClick(view));
        }
        // Clearing old callbacks restarts the 1150 ms timer on each failure: failures at 0 ms and
        // 1000 ms hide the guide at 2150 ms.
        this.handler.removeCallbacksAndMessages(null);
        this.guideText.setVisibility(View.VISIBLE);
        this.handler.postDelayed(() -> hideGuide(), 1150);
    }
}
