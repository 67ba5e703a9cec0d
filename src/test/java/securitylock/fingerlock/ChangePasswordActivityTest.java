/*
 * Drives the change-password screen end to end through the app's own screens. Each test reaches it
 * from settings (lock mode or the complexity menu) and enters secrets with AppStart's typing
 * helpers or the pattern test's draw helper. It then checks what Prefs stored, and whether the
 * gate after a fresh launch takes the new secret and refuses the old one. The helpers share
 * Robolectric's global state: the latest popup menu, the queue of started intents that follow and
 * nextStarted read, and the main looper that pick idles so posted work runs before the next step.
 */
package securitylock.fingerlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import applock.features.MainActivity;
import securitylock.fingerlock.pref.Prefs;
import unnamed.HashUtil;
import unnamed.SplashPreferences;

@RunWith(AppTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Butter Knife lets one click through, then waits for a re-enable it posts to the main looper; a test that
     * ended before that ran leaves clicks off for the tests after it, which a new process would not.
     */

    private static SettingActivity openSettings(Activity main) {
        // AppStart.follow is expected to open the activity this click started; the cast fails the
        // test if that is not SettingActivity.
        main.findViewById(R.id.iv_main_setting).performClick();
        return (SettingActivity) AppStart.follow();
    }

    /** Picks an item of the popup menu the last click opened. */
    private static void pick(int item) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow's stored listener is called with the menu's own item, as a tap on that row
        // would; an id not in the menu makes findItem yield null.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        // Runs work the choice posted to the main looper before the caller looks for the activity
        // it started.
        ShadowLooper.idleMainLooper();
    }

    private static String guide(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_guide)).getText().toString();
    }

    /** From the launcher through the gate with the given PIN, then the gate left for the main screen. */
    private static void unlockWithPin(String pin) {
        AppStart.launch();
        AppStart.typePin(AppStart.follow(), pin);
    }

    @Test
    public void newPinFromSettingsOpensTheGateAndTheOldIsRefused() {
        SettingActivity settings = openSettings(AppStart.toMain("1234"));
        settings.findViewById(R.id.ll_mode_passcode).performClick();
        Activity change = AppStart.follow();
        // The first entry is the current PIN that toMain signed in with; the next two are the new
        // PIN and its confirmation, and a matching pair finishes the screen.
        AppStart.typePin(change, "1234");
        AppStart.typePin(change, "5678");
        AppStart.typePin(change, "5678");
        assertTrue(change.isFinishing());
        // Prefs holds the PIN as HashUtil.md5 of its digits, so the assertion hashes 5678 the same
        // way.
        assertEquals(HashUtil.md5("5678"), Prefs.getInstance(AppStart.app()).pinPassword());

        // A refused PIN starts nothing, so the old PIN is shown dead by the empty queue of started
        // intents rather than by an error text.
        unlockWithPin("1234");
        assertNull(AppStart.nextStarted());
        unlockWithPin("5678");
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void pinLevelSixNeedsTheCurrentPinAndAMatchingConfirmation() {
        SettingActivity settings = openSettings(AppStart.toMain("1234"));
        settings.findViewById(R.id.ll_complex_level).performClick();
        // Choosing the six-digit level opens the change screen at once; the current PIN is asked
        // inside it, not by the gate.
        pick(R.id.cl_6_pin);
        ChangePasswordActivity change = (ChangePasswordActivity) AppStart.follow();

        AppStart.typePin(change, "4321");
        // A wrong current PIN only sets the guide text; the screen stays on the same step, so the
        // right PIN can follow.
        assertEquals(AppStart.app().getString(R.string.wrong_pincode), guide(change));
        AppStart.typePin(change, "1234");
        // Six digits now make one entry.
        AppStart.typePin(change, "6543");
        // 6543 is only four of six digits, so no entry is complete yet and the guide still shows
        // the first-entry text.
        assertEquals(AppStart.app().getString(R.string.input_four_pin), guide(change));
        AppStart.typePin(change, "21");
        // 6543 and 21 form the first entry 654321; 111111 as confirmation differs, so the guide
        // reports a mismatch and the screen stays open.
        AppStart.typePin(change, "111111");
        assertEquals(AppStart.app().getString(R.string.pin_not_match), guide(change));
        assertFalse(change.isFinishing());

        // Reset: the next entry is a new first one.
        change.findViewById(R.id.tv_reset).performClick();
        // After the reset both entries match, so the screen saves and closes.
        AppStart.typePin(change, "111111");
        AppStart.typePin(change, "111111");
        assertTrue(change.isFinishing());
        assertEquals(HashUtil.md5("111111"), Prefs.getInstance(AppStart.app()).pinPassword());
        // The chosen level is saved along with the PIN, and the gate after the next launch takes
        // the six digits.
        assertEquals(6, Prefs.getInstance(AppStart.app()).getPinComplexLevel());
        unlockWithPin("111111");
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void patternLevelFourFromSettingsChangesGridAndPattern() {
        Prefs prefs = Prefs.getInstance(AppStart.app());
        // Sets up a returning pattern user directly in Prefs: lock type 1, and the pattern stored
        // as HashUtil.md5 of its dot indices written in order, so 0,1,2,5,8 becomes 01258. The
        // policy is marked accepted so that launch goes straight to the gate.
        prefs.setFirstSetupPasswordSuccess();
        prefs.setLockType(1);
        prefs.setPatternPassword(HashUtil.md5("01258"));
        new SplashPreferences(AppStart.app()).acceptPolicy();
        AppStart.launch();
        SetupPasswordActivity gate = (SetupPasswordActivity) AppStart.follow();
        // The gate is unlocked with the stored dots; the next follow then yields the main screen
        // for openSettings.
        ApplockStartActivityTest.draw(gate.patternView, 0, 1, 2, 5, 8);

        SettingActivity settings = openSettings(AppStart.follow());
        settings.findViewById(R.id.ll_complex_level).performClick();
        pick(R.id.cl_4_pattern);
        ChangePasswordActivity change = (ChangePasswordActivity) AppStart.follow();
        // The old pattern comes first as proof of the current secret; after it is taken the view
        // works at level 4.
        ApplockStartActivityTest.draw(change.patternView, 0, 1, 2, 5, 8);
        assertEquals(4, change.patternView.complexLevel);
        // Three dots are below the minimum, so only the guide text changes.
        ApplockStartActivityTest.draw(change.patternView, 0, 5, 10);
        assertEquals(AppStart.app().getString(R.string.pattern_least_4_dots), guide(change));
        // The same five dots are drawn twice, the second time as the confirmation; both match, so
        // the screen saves level 4 and closes.
        ApplockStartActivityTest.draw(change.patternView, 0, 5, 10, 15, 14);
        ApplockStartActivityTest.draw(change.patternView, 0, 5, 10, 15, 14);
        assertTrue(change.isFinishing());
        assertEquals(4, prefs.getPatternComplexLevel());

        AppStart.launch();
        gate = (SetupPasswordActivity) AppStart.follow();
        // A new gate reads the saved level, so it lays out the grid the new pattern was drawn on.
        assertEquals(4, gate.patternView.complexLevel);
        ApplockStartActivityTest.draw(gate.patternView, 0, 1, 2, 6, 10);
        // 0,1,2,6,10 differs from the new pattern, so the gate stays open with the wrong-pattern
        // guide.
        assertEquals(AppStart.app().getString(R.string.wrong_pattern), guide(gate));
        ApplockStartActivityTest.draw(gate.patternView, 0, 5, 10, 15, 14);
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    /** Settings, lock mode "pattern" for a PIN user: no pattern is stored yet, so the gate asks for the PIN first. */
    private static Intent switchToPattern() {
        SettingActivity settings = openSettings(AppStart.toMain("1234"));
        settings.findViewById(R.id.ll_unlock_mode).performClick();
        pick(R.id.rb_pattern);
        // Picking pattern mode first starts the PIN gate; this intent is also the request key when
        // the result is handed back.
        Intent ask = AppStart.nextStarted();
        Activity gate = AppStart.open(ask);
        AppStart.typePin(gate, "1234");
        // The gate was opened on its own, so its OK result reaches settings only through
        // receiveResult with the same intent. That lets settings go on to pattern set-up.
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // Returns what settings started after the result: the change screen in pattern set-up
        // mode.
        return AppStart.nextStarted();
    }

    @Test
    public void pinUserSwitchesToPatternAfterTheGate() {
        // No pattern is stored yet, so the first draw is the new pattern and the second its
        // confirmation.
        ChangePasswordActivity change = (ChangePasswordActivity) AppStart.open(switchToPattern());
        ApplockStartActivityTest.draw(change.patternView, 2, 4, 6, 7);
        ApplockStartActivityTest.draw(change.patternView, 2, 4, 6, 7);
        assertTrue(change.isFinishing());
        // Lock type 1 is saved once the pattern is confirmed.
        assertEquals(1, Prefs.getInstance(AppStart.app()).lockType());

        AppStart.launch();
        SetupPasswordActivity gate = (SetupPasswordActivity) AppStart.follow();
        ApplockStartActivityTest.draw(gate.patternView, 2, 4, 6, 7);
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingTheSwitchUnfinishedKeepsThePin() {
        // Built through a controller so the test can run pause, stop and destroy itself after back
        // is pressed.
        ActivityController<ChangePasswordActivity> change = Robolectric.buildActivity(ChangePasswordActivity.class, switchToPattern()).setup();
        // Only the first draw is made, with no confirmation; back then leaves the screen mid-way.
        ApplockStartActivityTest.draw(change.get().patternView, 2, 4, 6, 7);
        change.get().onBackPressed();
        change.pause().stop().destroy();
        // Lock type stays 0, and the stored PIN still opens the main screen.
        assertEquals(0, Prefs.getInstance(AppStart.app()).lockType());
        unlockWithPin("1234");
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }
}
