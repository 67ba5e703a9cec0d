/*
 * Robolectric tests of the lock-screen settings screen, reached either from the main screen or
 * through the PIN gate with the OpenLockScreen extra. The first test toggles each switch group and
 * checks what it saves in Prefs, what reaches the lock service and which activity, permission
 * request or dialog follows. The second checks that the gate opens the settings once the PIN is
 * typed and then finishes itself.
 */
package applock.activityimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.widget.CompoundButton;

import applock.features.theme.ThemeActivity;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.R;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class LockScreenSettingActivityAppLockTest {

    /**
     * Skips started services until it finds the LockService one, builds the service from that
     * intent and stops its monitor, so the test only reads its fields.
     */
    private static LockService startedLockService() {
        Intent started = shadowOf(AppStart.app()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(LockService.class.getName())) {
            started = shadowOf(AppStart.app()).getNextStartedService();
        }
        LockService service = Robolectric.buildService(LockService.class, started).create().get();
        service.stopMonitor();
        return service;
    }

    @Test
    public void switchesFromAdvanceTabAreSavedAndSentToLockService() {
        // Marks the keyguard as secure before the main screen starts.
        shadowOf(AppStart.app().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        Activity main = AppStart.toMain("1234");
        LockService service = startedLockService();
        main.findViewById(R.id.ll_safe_screen).performClick();
        Activity settings = AppStart.follow();
        assertTrue(settings instanceof LockScreenSettingActivityAppLock);
        CompoundButton password = settings.findViewById(R.id.sc_lock_screen_psw);
        // The password switch stays disabled until the lock screen is turned on.
        assertFalse(password.isEnabled());

        settings.findViewById(R.id.ct_group_lock_screen).performClick();
        // Idling the main looper lets the change reach the service before its field is read.
        ShadowLooper.idleMainLooper();
        Prefs prefs = Prefs.getInstance(settings);
        assertTrue(prefs.isEnabledLockscreen());
        assertTrue(service.lockscreenEnabled);
        // Turning it on also asks for the password and, for calls, the phone state.
        assertTrue(password.isChecked() && password.isEnabled());
        assertTrue(prefs.isEnabledPasswordOnLockscreen());
        // The latest dialog is the one shown after the lock screen is turned on; its positive
        // button leads to the READ_PHONE_STATE request checked next.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_positive_button).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);

        settings.findViewById(R.id.ct_group_password).performClick();
        assertFalse(prefs.isEnabledPasswordOnLockscreen());
        settings.findViewById(R.id.ct_group_protect_lockscreen).performClick();
        assertTrue(prefs.isLockScreenProtected());
        settings.findViewById(R.id.ct_group_off_syspass).performClick();
        // Turning off the system password starts the system's set-new-password screen.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(AppStart.app()).getNextStartedActivity().getAction());
        settings.findViewById(R.id.ct_group_theme_lockscreen).performClick();
        assertEquals(ThemeActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());

        // Turning the lock screen off again clears both the setting and the service flag, and
        // leaves the password switch unchecked and disabled.
        settings.findViewById(R.id.ct_group_lock_screen).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.isEnabledLockscreen());
        assertFalse(service.lockscreenEnabled);
        assertFalse(password.isChecked() || password.isEnabled());
    }

    @Test
    public void reminderThroughGateOpensSettingsAfterUnlock() {
        // A returning user with PIN 1234 opens the gate with OpenLockScreen set to true.
        AppStart.returningUser("1234");
        Activity gate = AppStart.open(new Intent(AppStart.app(), SetupPasswordActivity.class).putExtra("OpenLockScreen", true));
        AppStart.typePin(gate, "1234");
        Activity settings = AppStart.follow();
        assertTrue(settings instanceof LockScreenSettingActivityAppLock);
        // The gate finishes itself once it has started the settings screen.
        assertTrue(gate.isFinishing());
    }
}
