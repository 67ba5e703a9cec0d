/*
 * Shows a second fingerprint screen with the same layout and the same resume and pause scanning
 * cycle as the lock screen, but with its own static instance and pending listener. launch() starts
 * it only when no instance is showing and records the caller's listener for onResume().
 * finishCurrent() runs under a lock on the class, skips an instance that is already finishing or
 * destroyed, and clears the static reference either way. Exceptions while closing or starting are
 * only logged.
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

// Man hinh nhap vân tay
public class FkFingerprintActivity extends LockBaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate(), cleared by finish() and by finishCurrent().
     */
    public static FkFingerprintActivity currentActivity;
    public static FingerprintAuthHelper.AuthenticateListener pendingListener;

    public static void finishCurrent() {
        try {
            synchronized (FkFingerprintActivity.class) {
                if (currentActivity != null) {
                    // An instance already finishing or destroyed is not finished a second time.
                    if (!currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                        currentActivity.finish();
                    }
                    currentActivity = null;
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @SuppressLint({"WrongConstant"})
    public static void launch(Context context, FingerprintAuthHelper.AuthenticateListener authenticateListener) {
        // While one screen is up, a second launch() is ignored and the first listener stays in
        // place.
        if (currentActivity == null || currentActivity.isFinishing()) {
            pendingListener = authenticateListener;
            try {
                Intent intent = new Intent(context, FkFingerprintActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            } catch (Exception exc) {
                // If the start fails, the error is only logged.
                exc.printStackTrace();
            }
        }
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

    @SuppressLint({"SourceLockedOrientationActivity"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        }
        if (Build.VERSION.SDK_INT != 26) {
            // 1 locks the screen to portrait, except on API 26.
            setRequestedOrientation(1);
        }
        setContentView(R.layout.activity_fk_fingerprint);
        findViewById(R.id.rl_root).setOnClickListener(this);
        currentActivity = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared unless a newer instance already owns it.
        if (currentActivity == null || currentActivity == this) {
            pendingListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the scan here also clears the helper's listener; onResume() supplies
        // pendingListener again.
        FingerprintAuthHelper.instance(this).cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh scan starts on every resume as long as a listener is still pending.
        if (pendingListener != null) {
            FingerprintAuthHelper.instance(this).authenticate(pendingListener);
        }
    }
}
