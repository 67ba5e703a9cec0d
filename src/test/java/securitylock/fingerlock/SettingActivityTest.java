/*
 * Checks what the settings screen does: which rows first send the user through the PIN gate, what
 * each choice writes to Prefs, which broadcasts it sends and which screen it starts next. A test
 * signs in with PIN 1234 through AppStart.toMain and opens settings. For gated rows it uses
 * passGate to answer the gate's request and feed the result back, since the gate is opened apart
 * from settings. pick, lastBroadcast and waitFor read Robolectric's shared state (the latest popup
 * menu, the recorded broadcasts, the main looper), and stopLockService runs after every test,
 * whether or not that test started the service.
 */
package securitylock.fingerlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;
import java.util.function.BooleanSupplier;

import securitylock.fingerlock.features.email.EmailConfirmActivity;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @After
    public void stopLockService() {
        AppStart.stopLockService();
    }

    @Test
    public void timeoutAndSwitchesAreSavedAndSent() throws InterruptedException {
        Activity main = AppStart.toMain("1234");
        // A running service lets the test see the new timeout reach it, not only Prefs.
        LockService service = AppStart.startLockService();
        Activity settings = openSettings(main);
        Prefs prefs = Prefs.getInstance(settings);

        // The timeout menu opens only after the PIN.
        settings.findViewById(R.id.ll_app_locking_timeout).performClick();
        passGate(settings);
        pick(R.id.rb_5_min);
        assertEquals(2, prefs.lockMode());
        // 300000 ms is 5 × 60 × 1000, the five minutes chosen.
        assertEquals(300000L, prefs.getLockDelay());
        assertEquals(settings.getString(R.string.timeout_5_min),
                ((TextView) settings.findViewById(R.id.tv_app_locking_timeout_status)).getText().toString());
        // The service gets the change apart from the click, so the test polls its fields instead
        // of asserting at once.
        waitFor(() -> service.lockMode == 2 && service.lockDelay == 300000L);

        settings.findViewById(R.id.cl_vibrate).performClick();
        assertTrue(prefs.enabledVibrate());
        // Each click writes Prefs and sends a broadcast whose extra carries the new state; the
        // latest one with that action is checked.
        assertTrue(lastBroadcast("intent_vibrate_enabled").getBooleanExtra("VibrateEnabled", false));
        settings.findViewById(R.id.cl_hide_pattern).performClick();
        assertTrue(prefs.isInStealthMode());
        assertTrue(lastBroadcast("intent_In_Stealth_Mode").getBooleanExtra("InStealthMode", false));
        settings.findViewById(R.id.cl_random_keyboard).performClick();
        assertTrue(prefs.isEnabledRandomKeyboard());
        settings.findViewById(R.id.cl_app_added).performClick();
        // One click on this row leaves the pre-lock of newly installed apps off.
        assertFalse(prefs.getPreLockInstallApp());
    }

    @Test
    public void pinGatedChoicesOpenTheirScreens() {
        // A device with an enrolled fingerprint.
        shadowOf(AppStart.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fingerprints = AppStart.app().getSystemService(FingerprintManager.class);
        ShadowFingerprintManager fingerprintShadow = Shadow.extract(fingerprints);
        fingerprintShadow.setIsHardwareDetected(true);
        fingerprintShadow.setDefaultFingerprints(1);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Fingerprint starts off so that the later click turns it on.
        Prefs.getInstance(AppStart.app()).enabledFingerPrint(false);
        Activity settings = openSettings(AppStart.toMain("1234"));
        Prefs prefs = Prefs.getInstance(settings);

        // Master code: PIN, then the code dialog.
        settings.findViewById(R.id.ll_num).performClick();
        // Setting the master code needs the PIN; the code dialog appears only after the gate's
        // result comes back.
        passGate(settings);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_lucky_number)).setText("2468");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept).performClick();
        // Prefs keeps the master code as the typed string.
        assertEquals("2468", prefs.luckyNumber());

        // E-mail: none set yet, so no PIN is asked.
        settings.findViewById(R.id.rl_mail).performClick();
        // With no address stored, the row starts the e-mail screen directly, with no gate request
        // in between.
        assertEquals(EmailConfirmActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        // Changing a confirmed one asks for the PIN first.
        prefs.setUserMailConfirmation("owner@example.org");
        settings.findViewById(R.id.rl_mail).performClick();
        passGate(settings);
        // Once an address is confirmed, the same row first asks through the gate and only then
        // starts the e-mail screen.
        assertEquals(EmailConfirmActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());

        // Complexity of the PIN.
        settings.findViewById(R.id.ll_complex_level).performClick();
        pick(R.id.cl_6_pin);
        Intent change = AppStart.nextStarted();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        // The complexity choice opens the change screen with no gate: mode 0 and level 6 arrive as
        // extras, and the change screen itself asks for the current PIN.
        assertEquals(0, change.getIntExtra("intent_mode", -1));
        assertEquals(6, change.getIntExtra("intent_complex_level", -1));

        // Unlock mode pattern without a pattern yet: PIN, then pattern setup.
        settings.findViewById(R.id.ll_unlock_mode).performClick();
        pick(R.id.rb_pattern);
        passGate(settings);
        Intent setup = AppStart.nextStarted();
        assertEquals(ChangePasswordActivity.class.getName(), setup.getComponent().getClassName());
        // Pattern mode with no stored pattern needs the gate, then starts the change screen with
        // mode 1 and the set-up flag.
        assertEquals(1, setup.getIntExtra("intent_mode", -1));
        assertTrue(setup.getBooleanExtra("intent_setUp", false));

        // Fingerprint, off so far: the PIN turns it on.
        settings.findViewById(R.id.cl_enable_fingerprint).performClick();
        // The switch turns on only after the gate's OK result.
        passGate(settings);
        assertTrue(((CompoundButton) settings.findViewById(R.id.sc_fingerprint)).isChecked());
        assertTrue(prefs.isEnabledFingerprint());
        // Serves as an assertion: lastBroadcast throws when no fingerprint broadcast was sent.
        lastBroadcast("intent_fingerprint");
    }

    private static Activity openSettings(Activity main) {
        // The id comes from the R class of the app's own package. Idling the main looper lets
        // posted click handling finish before follow takes the started activity.
        main.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.iv_main_setting).performClick();
        ShadowLooper.idleMainLooper();
        Activity settings = AppStart.follow();
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    /** The screen asked for the PIN: the user types it and the gate hands back its result. */
    private static void passGate(Activity caller) {
        Intent request = AppStart.nextStarted();
        // Only a request with this flag counts as the gate; anything else fails here.
        assertTrue(request.getBooleanExtra("k_change_secret_num_app", false));
        Activity gate = AppStart.open(request);
        AppStart.typePin(gate, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        // Both the code and the data the gate set are passed back, as on a real return, and then
        // the looper runs what settings posted in response.
        shadowOf(caller).receiveResult(request, shadowOf(gate).getResultCode(), shadowOf(gate).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Picks an item of the menu on screen. */
    private static void pick(int item) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // getLatestPopupMenu returns the last menu ever shown; checking that it is still showing
        // keeps a stale menu from an earlier click from being used.
        assertTrue(shadowOf(menu).isShowing());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    private static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(AppStart.app()).getBroadcastIntents();
        // Walks from newest to oldest, so when an action was sent more than once the latest copy
        // wins.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("not sent: " + action);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds, idling the main looper each time so
        // that posted work can also change the condition.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A timeout shows up as a failed assertion, not an exception.
        assertTrue(condition.getAsBoolean());
    }
}
