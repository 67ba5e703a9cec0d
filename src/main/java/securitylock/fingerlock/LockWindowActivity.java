/*
 * Shows the lock screen for the package named in the intent inside a full-screen activity.
 * onCreate finishes at once when that name is empty; otherwise it builds a FloatLockWindow with
 * this activity as its listener, applies the vibration, stealth and intruder preferences, then
 * attaches the window's view. Fingerprint authentication starts in onResume and is cancelled in
 * onStop, when the helper reports needPermission and the preference is on. A successful unlock, a
 * fingerprint match and a back press each end with finishAffinity; a successful unlock also sends
 * "unlock_success" to LockService.
 */
package securitylock.fingerlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import securitylock.fingerlock.core.FloatLockWindow;
import securitylock.fingerlock.features.lockscreen.fingerprint.FingerprintAuthHelper;
import securitylock.fingerlock.features.lockscreen.fingerprint.FkFingerprintActivity;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

import unnamed.BaseActivity;

public class LockWindowActivity extends BaseActivity implements
        FloatLockWindow.OnLockListener, FingerprintAuthHelper.AuthenticateListener {

    public FrameLayout lockWindowContainer;

    public String lockedPackageName;
    public FloatLockWindow lockWindow;

    public final void attachLockWindow() {
        // The prepared view may still sit in an earlier parent, and addView throws
        // IllegalStateException for a view that has one, so it is detached first.
        RelativeLayout lockWindowView = lockWindow.prepareForPackage(lockedPackageName);
        if (lockWindowView.getParent() != null) {
            ((ViewGroup) lockWindowView.getParent()).removeView(lockWindowView);
        }
        lockWindowContainer.addView(lockWindowView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public final void initData() {
        // Guards the case where onCreate returned early and no window was built.
        if (lockWindow == null) return;
        lockWindow.setTactileFeedbackEnabled(Prefs.getInstance(this).enabledVibrate());
        lockWindow.setStealthMode(Prefs.getInstance(this).isInStealthMode());
        lockWindow.setIntruderEnabled(Prefs.getInstance(this).isEnabledDetectingIntruder());
        lockWindow.setIntruderLimit(Prefs.getInstance(this).getPreIntruderCount());
    }

    @Override
    public int layout() {
        return R.layout.activity_lockscreen_main;
    }

    @Override
    public void onAuthenError(int errMsgId, CharSequence errString) {

    }

    @Override
    public void onAuthenHelp(int helpMsgId, CharSequence helpString) {

    }

    @Override
    public void onAuthenSucceeded() {
        // The window is told of the fingerprint match first, then every activity of this task is
        // finished.
        if (lockWindow != null) {
            lockWindow.onAuthenSucceeded();
        }
        finishAffinity();
    }

    @Override
    public void onAuthenticationFailed() {
        if (lockWindow != null) {
            lockWindow.onAuthenticationFailed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen here: the window is notified and the whole
        // task is finished.
        if (lockWindow != null) {
            lockWindow.onBackKeyPressed();
        }
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockedPackageName = getIntent().getStringExtra("current_package_name_lock_window");
        lockWindowContainer = findViewById(R.id.view_lock_window);
        if (TextUtils.isEmpty(lockedPackageName)) {
            finish();
            return;
        }
        lockWindow = new FloatLockWindow(this, this);
        initData();
        attachLockWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Authentication runs only between onResume and onStop, matching the cancel below.
        if (FingerprintAuthHelper.instance(this).needPermission() &&
                Prefs.getInstance(this).isEnabledFingerprint()) {
            FingerprintAuthHelper.instance(this).authenticate(this);
            FkFingerprintActivity.finishCurrent();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (FingerprintAuthHelper.instance(this).needPermission() &&
                Prefs.getInstance(this).isEnabledFingerprint()) {
            FingerprintAuthHelper.instance(this).cancel();
            FkFingerprintActivity.finishCurrent();
        }
    }

    @Override
    public void onUnLockSuccess() {
        // Releases the window before the service is told and the task closes.
        if (lockWindow != null) {
            lockWindow.release();
        }
        startService(new Intent(this, LockService.class).setAction("unlock_success"));
        finishAffinity();
    }

    @Override
    public void onUnLockFail() {

    }
}
