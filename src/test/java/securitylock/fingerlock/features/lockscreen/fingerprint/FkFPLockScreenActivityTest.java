/*
 * Tests the fingerprint activity that the lock-screen overlay starts when the device has an
 * enrolled sensor. Setup fakes the sensor, enables the lock screen, runs LockService and binds
 * LockScreenService. It then sends screen off and screen on and builds each FkFPLockScreenActivity
 * the app asked to start. Robolectric's fingerprint shadow reports a match or a failure, and the
 * tests check the overlay and whether the screens are finishing. The screen field holds the top
 * screen, and opened holds those it covered, each of which must finish on a match.
 */
package securitylock.fingerlock.features.lockscreen.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.features.lockscreen.LockScreenService;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class FkFPLockScreenActivityTest {

    /**
     * The newest fingerprint screen, run up to resumed by setup; it is null until the first one is
     * found.
     */
    private ActivityController<FkFPLockScreenActivity> screen;
    /**
     * Older screens that a newer one covered, paused and kept so the match test can check that
     * each is finishing.
     */
    private final List<Activity> opened = new ArrayList<>();

    /** An enrolled sensor; the lock screen on; screen off then on: the fingerprint screen the overlay starts. */
    @Before
    public void lockScreenAsksForFinger() {
        // Sets the feature, the permission, the hardware, one enrolled finger and a secure
        // keyguard together, so the sensor counts as usable.
        shadowOf(AppStart.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        shadowOf(AppStart.app().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // As the app's start finds the sensor.
        FingerprintAuthHelper.instance(AppStart.app()).checkNeedPermission();
        AppStart.returningUser("1234");
        Prefs.getInstance(AppStart.app()).enabledLockscreen(true);
        AppStart.toMain("1234");
        Intent started = shadowOf(AppStart.app()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(LockService.class.getName())) {
            started = shadowOf(AppStart.app()).getNextStartedService();
        }
        Robolectric.buildService(LockService.class, started).create().get().stopMonitor();
        LockScreenService lockScreen = Robolectric.buildService(LockScreenService.class).create().get();
        shadowOf(AppStart.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppStart.app(), LockScreenService.class), lockScreen.onBind(null));
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // Screens are opened after each broadcast, since either broadcast may start one, and they
        // are stacked in the order they were started.
        openFingerprintScreens();
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        openFingerprintScreens();
        assertNotNull(AppStart.overlay());
    }

    /** Opens each fingerprint screen the app started, each over the one before. */
    private void openFingerprintScreens() {
        // Reads started activities until none is left; activities of any other class are passed
        // over.
        for (Intent next = AppStart.nextStarted(); next != null; next = AppStart.nextStarted()) {
            if (next.getComponent().getClassName().equals(FkFPLockScreenActivity.class.getName())) {
                if (screen != null) {
                    // The previous top screen is paused before the next is set up, as happens when
                    // a new activity covers it.
                    screen.pause();
                    opened.add(screen.get());
                }
                screen = Robolectric.buildActivity(FkFPLockScreenActivity.class, next).setup();
            }
        }
    }

    private static ShadowFingerprintManager sensor() {
        // The shadow of the real FingerprintManager service, so results go to whatever request the
        // screen registered.
        return Shadow.extract(AppStart.app().getSystemService(FingerprintManager.class));
    }

    @Test
    public void matchingFingerUnlocksTheLockScreen() {
        sensor().authenticationSucceeds();
        // Runs the callbacks the success posted before the overlay is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(null, AppStart.overlay());
        assertTrue(screen.get().isFinishing());
        // None is left over the home screen.
        for (Activity under : opened) {
            assertTrue(under.isFinishing());
        }
    }

    @Test
    public void wrongFingerIsRefused() {
        sensor().authenticationFails();
        ShadowLooper.idleMainLooper();
        assertNotNull(AppStart.overlay());
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void listensOnlyWhileShown() {
        screen.pause();
        // Hidden, it has no request at the sensor.
        assertThrows(IllegalStateException.class, () -> sensor().authenticationSucceeds());
        assertNotNull(AppStart.overlay());
        // Resuming registers a request again, so the same success now unlocks.
        screen.resume();
        sensor().authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertEquals(null, AppStart.overlay());
    }
}
