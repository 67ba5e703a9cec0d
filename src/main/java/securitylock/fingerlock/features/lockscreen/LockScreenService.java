/*
 * Bound service that lets clients drive a LockScreenOverlay through the LockScreenAidl binder
 * returned from onBind. Each binder call is posted to mainHandler instead of running directly. The
 * handler belongs to the main thread, where the service object is created, so the overlay is only
 * touched there. START_STICKY asks the system to recreate the service if it is killed.
 */
package securitylock.fingerlock.features.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.LockScreenOverlay;

public class LockScreenService extends Service {

    public Handler mainHandler = new Handler();

    public LockScreenOverlay lockManager;

    private void startLockScreen() {
        // A new overlay is created only when none exists or the current one reports unlocked.
        // Repeated show calls while one is locked do nothing, so overlays do not stack.
        if (lockManager == null || lockManager.isUnlocked()) {
            lockManager = new LockScreenOverlay(getApplicationContext());
            lockManager.show();
        }
    }

    private void stopLockScreen() {
        // Acts only on an overlay that exists and is still locked; otherwise the call is a no-op.
        if (lockManager != null && !lockManager.isUnlocked()) {
            lockManager.showLockScreen();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return lockBinder;
    }

    public final LockScreenAidl.Stub lockBinder = new LockScreenAidl.Stub() {
        @Override
        public void showLockScreen() {
            LockScreenService.this.showLockScreen();
        }

        @Override
        public void hideLockScreen() {
            LockScreenService.this.hideLockScreen();
        }

        @Override
        public void onCloseScreen() {
            try {
                // Posting moves the hide off the binder thread that delivered this call and onto
                // the main thread.
                LockScreenService.getHandler(LockScreenService.this).post(() -> hideOverlay());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void hideOverlay() {
            LockScreenOverlay overlay = LockScreenService.this.lockManager;
            if (overlay != null) {
                overlay.hide();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // Drops any show or hide still queued, so none runs against the overlay after the
            // service is destroyed.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Lets the anonymous binder reach the handler.
     */
    public static Handler getHandler(LockScreenService service) {
        return service.mainHandler;
    }

    public void showLockScreen() {
        try {
            // Startup runs later on the main thread, not within this call.
            mainHandler.post(this::startLockScreen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLockScreen() {
        try {
            mainHandler.post(this::stopLockScreen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
