/*
 * Tests the fingerprint screen for a locked app. With a usable fake sensor and the test package
 * set as locked, LockService gets a start command saying that package came to the front. That
 * shows its lock window and starts FkFingerprintActivity. A matching finger must remove the window
 * and finish the activity, while a failed one must leave both in place. windowShown looks for the
 * lock window's rootLayout among the window manager shadow's views.
 */
package securitylock.fingerlock.features.lockscreen.fingerprint;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.HashSet;

import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class FkFingerprintActivityTest {

    /**
     * Set during setup; the tests read its lockWindow.
     */
    private LockService service;
    private Activity screen;

    /** An enrolled sensor and a locked app coming to the front: the lock window starts the fingerprint screen. */
    @Before
    public void lockedAppAsksForFinger() {
        shadowOf(AppStart.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        shadowOf(AppStart.app().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Only the package names are set, which is enough for the package manager to list it as
        // installed.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(AppStart.app().getPackageManager()).installPackage(whatsapp);
        AppStart.returningUser("1234");
        Prefs.getInstance(AppStart.app()).setLockedApps(new HashSet<>(Collections.singletonList("com.whatsapp")));
        // The PIN theme the wizard chose, as the next start loads it.
        ThemeManager.instance().initTheme(AppStart.app());
        AppStart.toMain("1234");
        Intent started = shadowOf(AppStart.app()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(LockService.class.getName())) {
            started = shadowOf(AppStart.app()).getNextStartedService();
        }
        service = Robolectric.buildService(LockService.class, started).create().get();
        service.stopMonitor();
        // The window-change action and package extra the service reads, with start id 1, reporting
        // the locked package at the front.
        service.onStartCommand(new Intent("accessibility_window_action").putExtra("accessibility_packageName", "com.whatsapp"), 0, 1);
        ShadowLooper.idleMainLooper();
        // The activity that the lock window started.
        screen = AppStart.follow();
        assertTrue(screen instanceof FkFingerprintActivity);
        assertTrue(windowShown());
    }

    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(AppStart.app().getSystemService(FingerprintManager.class));
    }

    private boolean windowShown() {
        // Looks for that exact rootLayout object among the views currently added, so true means
        // the lock window is on screen.
        return ((ShadowWindowManagerImpl) Shadow.extract(AppStart.app().getSystemService(Context.WINDOW_SERVICE)))
                .getViews().contains(service.lockWindow.rootLayout);
    }

    @Test
    public void matchingFingerUnlocksTheApp() {
        sensor().authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        // A match removes the window and finishes the activity.
        assertFalse(windowShown());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongFingerIsRefused() {
        sensor().authenticationFails();
        ShadowLooper.idleMainLooper();
        // A refused finger leaves the window up and the activity running.
        assertTrue(windowShown());
        assertFalse(screen.isFinishing());
    }
}
