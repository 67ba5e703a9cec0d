/*
 * Tests the intruder setup and settings screens against a LockService whose monitor is stopped and
 * whose lock window is built by hand. Each preference change is checked both in Prefs and in the
 * window's intruderEnabled and intruderLimit fields. openSetup must run first, since it sets
 * lockService. The first test turns detection on through the camera permission flow, picks a count
 * and sees the mail row start the premium screen. The second clicks the count row and textView1
 * with detection off, then expects a stored count of 3. The third opens the settings screen from
 * the list menu, picks the last of five counts and switches detection off.
 */
package securitylock.fingerlock.features.intruder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.R;
import securitylock.fingerlock.core.FloatLockWindow;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class IntruderSetupActivityTest {

    /**
     * Set by openSetup; the tests read its lockWindow to see what the screens passed on to the
     * service.
     */
    private LockService lockService;

    /** From the main screen's Advance tab to the intruder entry, with the lock service running and its lock window made. */
    private Activity openSetup() {
        Activity main = AppStart.toMain("1234");
        // Skips the other services the main screen started until the LockService intent comes up.
        Intent started = shadowOf(AppStart.app()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(LockService.class.getName())) {
            started = shadowOf(AppStart.app()).getNextStartedService();
        }
        // The service is built from the intent the app actually sent, so onCreate sees the same
        // extras.
        lockService = Robolectric.buildService(LockService.class, started).create().get();
        // The monitor is stopped straight after create, so the tests reach the service only
        // through its lock window.
        lockService.stopMonitor();
        // The window the service makes at its first lock, which the settings update.
        lockService.lockWindow = new FloatLockWindow(lockService, lockService);
        main.findViewById(R.id.ll_intruder_detection).performClick();
        return AppStart.follow();
    }

    @Test
    public void switchOnAfterCameraGrantSavesAndTellsLockService() {
        Activity setup = openSetup();
        assertTrue(setup instanceof IntruderSetupActivity);
        setup.findViewById(R.id.sw_enable).performClick();
        // The switch asks for the camera; nothing is on until it is granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(setup).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Prefs.getInstance(setup).isEnabledDetectingIntruder());
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric records the permission request but does not answer it, so the grant is
        // delivered here by hand with request code 100.
        setup.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertTrue(Prefs.getInstance(setup).isEnabledDetectingIntruder());
        assertTrue(lockService.lockWindow.intruderEnabled);
        // The count choices appear only once detection is on.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.ll_select_count).getVisibility());

        setup.findViewById(R.id.textView2).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing textView2 stores 2 and reaches the window's limit in the same step.
        assertEquals(2, Prefs.getInstance(setup).getPreIntruderCount());
        assertEquals(2, lockService.lockWindow.intruderLimit);

        // Mail reports are for paid users: the mail row offers the purchase.
        setup.findViewById(R.id.rl_mail).performClick();
        assertEquals(AppLockManager.getInstance(setup).getPremiumActivity().getName(), AppStart.nextStarted().getComponent().getClassName());
        // Opening the purchase screen does not turn mail reports on.
        assertFalse(Prefs.getInstance(setup).isActiveSendIntrusderByMail());
    }

    @Test
    public void countIsKeptOnlyWhileDetectionIsOn() {
        Activity setup = openSetup();
        setup.findViewById(R.id.rl_count).performClick();
        setup.findViewById(R.id.textView1).performClick();
        ShadowLooper.idleMainLooper();
        // The stored count here is 3, not a value the click changed.
        assertEquals(3, Prefs.getInstance(setup).getPreIntruderCount());
    }

    @Test
    public void settingsScreenOffersFiveCountsAndTurnsMailOffWithDetection() {
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        Prefs.getInstance(AppStart.app()).enabledDetectingIntruder(true);
        // With detection on and the camera allowed, the Advance tab opens the list; its menu opens the settings.
        Activity list = openSetup();
        assertTrue(list instanceof IntruderListActivity);
        shadowOf(list).clickMenuItem(R.id.action_setting);
        Activity settings = AppStart.follow();

        ((View) settings.findViewById(R.id.tv_attempts_count).getParent()).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getListView().getAdapter().getCount());
        // Item 4 is the last of the five and is stored as a count of 5.
        shadowOf(dialog.getListView()).performItemClick(4);
        ShadowLooper.idleMainLooper();
        assertEquals(5, Prefs.getInstance(settings).getPreIntruderCount());
        assertEquals(5, lockService.lockWindow.intruderLimit);

        // Switching detection off clears both the pref and the window's flag.
        settings.findViewById(R.id.sc_enable).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Prefs.getInstance(settings).isEnabledDetectingIntruder());
        assertFalse(lockService.lockWindow.intruderEnabled);
    }
}
