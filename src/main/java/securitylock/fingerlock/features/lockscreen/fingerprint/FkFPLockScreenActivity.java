/*
 * Shows the fingerprint lock screen as a full-window view with transparent bars and hands scanning
 * to the shared FingerprintAuthHelper. launch() stores the caller's listener in a static field.
 * Each onResume() starts a scan with it and each onPause() cancels, so scanning runs only while
 * the screen is in front. Tapping anywhere closes the screen, and finishCurrent() lets other code
 * close it.
 */
package securitylock.fingerlock.features.lockscreen.fingerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import securitylock.fingerlock.R;

import unnamed.LockBaseActivity;

// Man hinh khoa vân tay vân tay
public class FkFPLockScreenActivity extends LockBaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate() and cleared in finish(); launch() and finishCurrent() both depend on it.
     */
    public static FkFPLockScreenActivity currentActivity;
    public static FingerprintAuthHelper.AuthenticateListener pendingListener;

    public static void finishCurrent() {
        FkFPLockScreenActivity fkFPLockScreenActivity = currentActivity;
        if (fkFPLockScreenActivity != null) {
            fkFPLockScreenActivity.finish();
        }
    }

    @SuppressLint({"WrongConstant"})
    public static void launch(Context context, FingerprintAuthHelper.AuthenticateListener authenticateListener) {
        // Stored before starting so onResume() finds it. A screen already showing is kept, so an
        // unlock, which finishes only the current one, leaves none behind.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            return;
        }
        pendingListener = authenticateListener;
        Intent intent = new Intent(context, FkFPLockScreenActivity.class);
        // NEW_TASK lets a non-activity context start the screen. NO_ANIMATION, together with the
        // zero transition in finish(), shows and hides it without animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        currentActivity = null;
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colour 0 is fully transparent, so the layout shows behind both bars.
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        }
        if (Build.VERSION.SDK_INT != 26) {
            // 1 locks the screen to portrait; this step is skipped on API 26.
            setRequestedOrientation(1);
        }
        setContentView(R.layout.activity_fk_fingerprint);
        findViewById(R.id.rl_root).setOnClickListener(this);
        currentActivity = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later instance does not authenticate without a fresh launch(), unless a
        // newer instance already owns it.
        if (currentActivity == null || currentActivity == this) {
            pendingListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel() also clears the helper's listener, so callbacks after a pause are dropped until
        // onResume() sets the listener again.
        FingerprintAuthHelper.instance(this).cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingListener != null) {
            FingerprintAuthHelper.instance(this).authenticate(pendingListener);
        }
    }
}
