/*
 * Exercises the overlay that LockScreenService shows. lockScreenOn puts a returning user past the
 * PIN gate with the lock screen and its PIN enabled. The tests then send screen, phone-state and
 * enable broadcasts and check the overlay. They cover the clock and wallpaper shown at screen off,
 * the PIN asked for at screen on, hiding while a call rings until it ends, and showing nothing
 * once the lock screen is switched off.
 */
package securitylock.fingerlock.features.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class LockScreenServiceTest {

    /** A returning user whose lock screen (with its PIN) is on, past the gate, with the lock service running. */
    private static void lockScreenOn() {
        // Both lock-screen prefs are set before the main screen opens.
        AppStart.returningUser("1234");
        Prefs.getInstance(AppStart.app()).enabledLockscreen(true);
        Prefs.getInstance(AppStart.app()).enabledPasswordOnLockscreen(true);
        // The PIN theme the wizard chose, as the next start loads it.
        ThemeManager.instance().initTheme(AppStart.app());
        AppStart.toMain("1234");
        // Skips other started services until the LockService intent comes up; that service is
        // created from it with its monitor stopped.
        Intent started = shadowOf(AppStart.app()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(LockService.class.getName())) {
            started = shadowOf(AppStart.app()).getNextStartedService();
        }
        Robolectric.buildService(LockService.class, started).create().get().stopMonitor();
        // The system binds the lock screen service when asked.
        LockScreenService lockScreen = Robolectric.buildService(LockScreenService.class).create().get();
        // Any bind to the LockScreenService component gets this instance's binder.
        shadowOf(AppStart.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppStart.app(), LockScreenService.class), lockScreen.onBind(null));
    }

    /**
     * Sends the broadcast, then runs the main looper so receivers have acted before the next
     * assert.
     */
    private static void broadcast(Intent intent) {
        AppStart.app().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void screenOffShowsClockAndWallpaperScreenOnAsksForPin() {
        lockScreenOn();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        View overlay = AppStart.overlay();
        assertNotNull(overlay);
        // Hours and minutes as two digits each, for example "09:41".
        assertTrue(((TextView) overlay.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertNotNull(((ImageView) overlay.findViewById(R.id.iv_background)).getDrawable());

        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        View pin = overlay.findViewById(R.id.lockPinView);
        assertEquals(View.VISIBLE, pin.getVisibility());
        // A wrong PIN leaves the overlay up; the right one removes it.
        AppStart.typePin(overlay, "1111");
        assertNotNull(AppStart.overlay());
        AppStart.typePin(overlay, "1234");
        assertEquals(null, AppStart.overlay());
    }

    /**
     * Builds the phone-state broadcast carrying the given EXTRA_STATE value.
     */
    private static Intent callState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    @Test
    public void incomingCallClosesTheLockScreenUntilItEnds() {
        lockScreenOn();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNotNull(AppStart.overlay());
        broadcast(callState(TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals(null, AppStart.overlay());
        // Screen off during a ringing call does not bring the overlay back.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(null, AppStart.overlay());
        // Back to idle, the next screen off shows the overlay again.
        broadcast(callState(TelephonyManager.EXTRA_STATE_IDLE));
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNotNull(AppStart.overlay());
    }

    @Test
    public void lockScreenOffShowsNothing() {
        lockScreenOn();
        // The pref is switched off first, and the enable broadcast carrying false then tells the
        // running service.
        Prefs.getInstance(AppStart.app()).enabledLockscreen(false);
        broadcast(new Intent("intent_lockscreen_enable").putExtra("LockScreenEnabled", false));
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(null, AppStart.overlay());
        assertFalse(Prefs.getInstance(AppStart.app()).isEnabledLockscreen());
    }
}
