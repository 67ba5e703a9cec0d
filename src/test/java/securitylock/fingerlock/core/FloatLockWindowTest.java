/*
 * Tests the floating lock window that the lock service puts over a locked app, with a decoy cover
 * drawn above its PIN pad. openLockedApp prepares Prefs and an installed package, signs in and
 * starts the LockService the app requested. It then feeds a foreground usage event and waits for
 * the service's monitor thread to show the window; from then on reopen drives the service by
 * calling onPackageChanged directly. touchPin and tap dispatch raw MotionEvents so that
 * hit-testing decides which view gets them: while a cover is visible the PIN keys behind it see
 * none of the touches, and only the cover's own gesture hides it.
 */
package securitylock.fingerlock.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashSet;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.callcover.CallCoverActivityTest;
import securitylock.fingerlock.features.fklockscreen.crackscreen.CrackScreenActivityTest;
import securitylock.fingerlock.features.fklockscreen.nointernet.NonNetworkView;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;
import unnamed.StorageUtils;

@RunWith(AppTestRunner.class)
public class FloatLockWindowTest {

    /**
     * Package name of the app the tests lock and bring to the foreground.
     */
    private static final String LOCKED = "com.whatsapp";

    /** Starts the app with the given cover on and the chat app locked, runs the lock service the app asked for and opens the chat app. */
    static FloatLockWindow openLockedApp(String cover) throws InterruptedException {
        PackageInfo app = new PackageInfo();
        app.packageName = LOCKED;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = LOCKED;
        app.applicationInfo.nonLocalizedLabel = "Chat";
        // Registered on the shadow package manager with a label, so the locked package exists on
        // the device.
        shadowOf(AppStart.app().getPackageManager()).installPackage(app);
        Prefs prefs = Prefs.getInstance(AppStart.app());
        // The cover named by the caller becomes the active one, and covers are switched on.
        prefs.setFkScreenActive(cover);
        prefs.setOnOffFkScreen(true);
        HashSet<String> locked = new HashSet<>();
        locked.add(LOCKED);
        prefs.setLockedApps(locked);
        AppStart.toMain("1234");
        // The returning user's PIN was stored after the Application had picked its lock theme.
        ThemeManager.instance().initTheme(AppStart.app());
        // Signing in queues several service starts; the loop drops each one until it reaches the
        // LockService start.
        Intent start = shadowOf(AppStart.app()).getNextStartedService();
        while (!start.getComponent().getClassName().equals(LockService.class.getName())) {
            start = shadowOf(AppStart.app()).getNextStartedService();
        }
        // The service is built from that very intent and given one start command, with flags 0 and
        // start id 1.
        LockService service = Robolectric.buildService(LockService.class, start).create().startCommand(0, 1).get();
        UsageStatsManager usage = (UsageStatsManager) AppStart.app().getSystemService(Context.USAGE_STATS_SERVICE);
        // A move-to-foreground event stamped now is what the monitor reads as the locked app
        // opening.
        shadowOf(usage).addEvent(LOCKED, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The service's monitor polls the foreground app on its own thread.
        for (int i = 0; i < 50 && !LOCKED.equals(service.lockWindowPackage); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(LOCKED, service.lockWindowPackage);
        // Monitoring stops once the window is up, so later package changes come only from reopen.
        service.stopMonitor();
        ShadowLooper.idleMainLooper();
        return service.lockWindow;
    }

    /** A finger taps where the PIN keys lie on the lock window, through whatever is on top of them. */
    static void touchPin(FloatLockWindow window, String digits) {
        int[] root = new int[2];
        // Key positions are read in window coordinates and made relative to the root, since the
        // events are dispatched to the root.
        window.rootLayout.getLocationInWindow(root);
        for (char digit : digits.toCharArray()) {
            // The digit's value indexes PIN_KEYS: '7' - '0' gives 7.
            View key = window.rootLayout.findViewById(AppStart.PIN_KEYS[digit - '0']);
            int[] at = new int[2];
            key.getLocationInWindow(at);
            // Centre of the key relative to the root: a key at (300, 900) in the window, with the
            // root at (0, 100) and a size of 200×150, gives (400, 875).
            float x = at[0] - root[0] + key.getWidth() / 2f;
            float y = at[1] - root[1] + key.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point and time make a tap; sent to the root, it reaches
            // whichever view lies topmost there.
            window.rootLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            window.rootLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Runs the work the taps posted, so callers see the result of the whole entry.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void activeCoverShowsFirstOverALockedAppAndItsGestureLeadsToThePin() throws Exception {
        FloatLockWindow window = openLockedApp("Connection_Internet_Fk");
        assertTrue(window.rootLayout.isAttachedToWindow());
        // The cover starts visible above the PIN pad.
        assertEquals(View.VISIBLE, window.fkScreenContainer.getVisibility());
        // The right PIN tapped where its keys lie behind the cover does not reach them.
        touchPin(window, "1234");
        // The window is still attached, so the hidden keys got none of the four taps.
        assertTrue(window.rootLayout.isAttachedToWindow());
        NonNetworkView cover = (NonNetworkView) window.fkScreenContainer.getChildAt(0);
        View ok = cover.findViewById(R.id.btn_ok);
        // Three taps on the cover's OK button, then 200 ms of looper time, let the posted hide
        // take effect.
        for (int i = 0; i < 3; i++) {
            long now = SystemClock.uptimeMillis();
            ok.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            ok.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, window.fkScreenContainer.getVisibility());
        touchPin(window, "1234");
        // With the cover gone, the same PIN reaches the keys and the window detaches.
        assertFalse(window.rootLayout.isAttachedToWindow());
    }

    private static void tap(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y stays at 5 and only x varies, which is all the swipe below needs.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 5, 0));
    }

    /** Shows the lock window over the chat app again, with the given cover active. */
    private static void reopen(LockService service, String cover) {
        Prefs.getInstance(AppStart.app()).setFkScreenActive(cover);
        // Reporting the launcher first and then the locked package makes the service see the
        // locked app open again, now with the new cover.
        service.onPackageChanged("com.android.launcher");
        service.onPackageChanged(LOCKED);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void everyOtherCoverGivesWayToThePinByItsOwnGestureOnly() throws Exception {
        // A plain 90×160 bitmap saved under both cover names gives the picture and crack covers an
        // image; picture position 6 is set before the cell taps below.
        Bitmap picture = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        StorageUtils.saveBitmap(AppStart.app(), picture, "Picture_Cover_Fk");
        StorageUtils.saveBitmap(AppStart.app(), picture, "Crach_Screen_Fk");
        Prefs.getInstance(AppStart.app()).setPositionPictureFk(6);
        // The crack cover reacts to shakes, so the device gets an accelerometer.
        CrackScreenActivityTest.addAccelerometer();
        FloatLockWindow window = openLockedApp("Force_Stop_Fk");
        // The window's listener is the service, which reopen reuses.
        LockService service = (LockService) window.lockListener;
        View close = window.fkScreenContainer.findViewById(R.id.tv_close);
        // A click on close and a PIN typed through the cover both leave the window and the cover
        // in place.
        close.performClick();
        touchPin(window, "1234");
        assertTrue(window.rootLayout.isAttachedToWindow());
        assertEquals(View.VISIBLE, window.fkScreenContainer.getVisibility());
        // A drag on the close label, from x 0 to the view's width but no less than 200 px, is what
        // hides the force-stop cover.
        tap(close, MotionEvent.ACTION_DOWN, 0);
        tap(close, MotionEvent.ACTION_MOVE, Math.max(close.getWidth(), 200));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, window.fkScreenContainer.getVisibility());
        // Unlocking closes the window before the next cover is tried.
        AppStart.typePin(window.rootLayout, "1234");

        reopen(service, "Call_Cover_Fk");
        View touch = window.fkScreenContainer.findViewById(R.id.ll_touch_view);
        // Dragging the off icon onto the call icon leaves the cover; dragging the chat icon onto
        // it hides the cover.
        CallCoverActivityTest.drag(touch, window.fkScreenContainer.findViewById(R.id.iv_call_off),
                window.fkScreenContainer.findViewById(R.id.iv_call_on));
        assertEquals(View.VISIBLE, window.fkScreenContainer.getVisibility());
        CallCoverActivityTest.drag(touch, window.fkScreenContainer.findViewById(R.id.iv_chat),
                window.fkScreenContainer.findViewById(R.id.iv_call_on));
        assertEquals(View.GONE, window.fkScreenContainer.getVisibility());
        AppStart.typePin(window.rootLayout, "1234");

        reopen(service, "Picture_Cover_Fk");
        View cell = window.fkScreenContainer.findViewById(R.id.ll_unlock_5);
        // Three taps on ll_unlock_4 leave the picture cover; three taps on ll_unlock_5 remove it.
        for (int i = 0; i < 3; i++) {
            tap(window.fkScreenContainer.findViewById(R.id.ll_unlock_4), MotionEvent.ACTION_DOWN, 5);
            tap(window.fkScreenContainer.findViewById(R.id.ll_unlock_4), MotionEvent.ACTION_UP, 5);
        }
        assertEquals(View.VISIBLE, window.fkScreenContainer.getVisibility());
        for (int i = 0; i < 3; i++) {
            tap(cell, MotionEvent.ACTION_DOWN, 5);
            tap(cell, MotionEvent.ACTION_UP, 5);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, window.fkScreenContainer.getVisibility());
        AppStart.typePin(window.rootLayout, "1234");

        reopen(service, "Crach_Screen_Fk");
        // shake(0) leaves the crack cover; shake(20) hides it within 3 s of looper time.
        CrackScreenActivityTest.shake(0);
        assertEquals(View.VISIBLE, window.fkScreenContainer.getVisibility());
        CrackScreenActivityTest.shake(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, window.fkScreenContainer.getVisibility());
        AppStart.typePin(window.rootLayout, "1234");

        // With covers switched off the PIN shows at once.
        Prefs.getInstance(AppStart.app()).setOnOffFkScreen(false);
        // A cover name is still set, but with covers off the window opens with its cover container
        // gone.
        reopen(service, "Call_Cover_Fk");
        assertTrue(window.rootLayout.isAttachedToWindow());
        assertEquals(View.GONE, window.fkScreenContainer.getVisibility());
    }
}
