/*
 * Checks what the PIN gate leads to. A right PIN or an enrolled fingerprint starts the screen that
 * was asked for, or the main screen. Wrong PINs are counted and start nothing, and the
 * forgot-password link depends on a stored master code. A request delivered to an open gate by
 * onNewIntent decides where it leads after unlock. Each test sets up a user through AppStart,
 * launches, takes the gate with follow and reads the queue of started intents.
 */
package securitylock.fingerlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import applock.activityimpl.MediaVaultActivity;
import applock.features.MainActivity;
import applock.features.PasswordManagerActivity;
import securitylock.fingerlock.features.lockscreen.fingerprint.FingerprintAuthHelper;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class SetupPasswordActivityTest {

    /**
     * Butter Knife lets one click through, then waits for a re-enable it posts to the main looper; a test that
     * ended before that ran leaves clicks off for the tests after it, which a new process would not.
     */

    @Test
    public void rightPinOpensWhatWasAskedFor() {
        Activity main = AppStart.toMain("1234");
        // The password safe on the main screen asks through the gate.
        main.findViewById(R.id.ll_password_save).performClick();
        Activity gate = AppStart.follow();
        // The password safe goes through the gate even though the user is already signed in.
        assertTrue(gate instanceof SetupPasswordActivity);
        AppStart.typePin(gate, "1234");
        assertEquals(PasswordManagerActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        // The gate finishes once it has started the target.
        assertTrue(gate.isFinishing());
    }

    @Test
    public void enrolledFingerprintOpensTheMainScreen() {
        AppStart.returningUser("1234");
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(AppStart.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(AppStart.app().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // Every fingerprint precondition is set on its shadow: the feature flag, the hardware, one
        // enrolled print, the permission and a secure keyguard.
        shadowOf(AppStart.app().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // What the app checks when its process starts on such a device.
        FingerprintAuthHelper.instance(AppStart.app()).checkNeedPermission();

        AppStart.launch();
        AppStart.follow();
        // The shadow reports a successful scan to the gate's pending authentication; idling runs
        // the callback that starts the main screen.
        fingerprints.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPinIsRefusedAndCounted() {
        AppStart.returningUser("1234");
        // Intruder detection is on and the camera permission granted, so the wrong entries are
        // made with that option active and permitted.
        Prefs.getInstance(AppStart.app()).enabledDetectingIntruder(true);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        AppStart.launch();
        SetupPasswordActivity gate = (SetupPasswordActivity) AppStart.follow();

        AppStart.typePin(gate, "4321");
        AppStart.typePin(gate, "1111");
        assertEquals(AppStart.app().getString(R.string.wrong_pincode), ((TextView) gate.findViewById(R.id.tv_guide)).getText().toString());
        // Two wrong four-digit entries give two counted attempts; the gate neither starts anything
        // nor closes.
        assertEquals(2, gate.wrongAttempts);
        assertNull(AppStart.nextStarted());
        assertFalse(gate.isFinishing());

        AppStart.typePin(gate, "1234");
        // Two misses do not block the right PIN.
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordLinkShowsOnlyWithAMasterCode() {
        AppStart.returningUser("1234");
        AppStart.launch();
        // Without a master code the link is gone. Each launch opens a new gate that reads Prefs
        // again, so the second launch shows the link.
        assertEquals(View.GONE, AppStart.follow().findViewById(R.id.tv_forget_psw).getVisibility());
        Prefs.getInstance(AppStart.app()).setLuckyNumber("4321");
        AppStart.launch();
        assertEquals(View.VISIBLE, AppStart.follow().findViewById(R.id.tv_forget_psw).getVisibility());
    }

    @Test
    public void requestArrivingWhileGateIsOpenIsRoutedAfterUnlock() {
        AppStart.returningUser("1234");
        AppStart.launch();
        SetupPasswordActivity gate = (SetupPasswordActivity) AppStart.follow();
        // A reminder notification reopens the gate that is already on top (singleTop).
        Intent reminder = new Intent(AppStart.app(), SetupPasswordActivity.class).putExtra("OpenMediaVault", true);
        // The extra arrives on the gate already open instead of on a new instance, and is kept
        // until the right PIN routes to the media vault rather than the main screen.
        gate.onNewIntent(reminder);
        AppStart.typePin(gate, "1234");
        assertEquals(MediaVaultActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }
}
