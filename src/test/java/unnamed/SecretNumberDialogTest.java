package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class SecretNumberDialogTest {

    /**
     * Butter Knife lets one click through, then waits for a re-enable it posts to the main looper; a test that
     * ended before that ran leaves clicks off for the tests after it, which a new process would not.
     */

    /** Main screen, Settings, the master code row, then the gate asking for the PIN. */
    private static Dialog askThroughGate(String pin) {
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.iv_main_setting).performClick();
        Activity settings = AppStart.follow();
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.ll_num).performClick();
        Intent ask = AppStart.nextStarted();
        Activity gate = AppStart.open(ask);
        AppStart.typePin(gate, pin);
        shadowOf(settings).receiveResult(ask, shadowOf(gate).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    private static void enter(Dialog dialog, String code) {
        ((TextView) dialog.findViewById(R.id.et_lucky_number)).setText(code);
        dialog.findViewById(R.id.bt_accept).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newMasterCodeOfFourOrMoreIsSavedAfterTheGate() {
        Prefs.getInstance(AppStart.app()).setLuckyNumber("4321");
        Dialog dialog = askThroughGate("1234");
        assertTrue(dialog.isShowing());
        AppStart.assertPanel(dialog);
        enter(dialog, "246");
        assertTrue(dialog.isShowing());
        assertEquals("4321", Prefs.getInstance(AppStart.app()).luckyNumber());
        enter(dialog, "2468");
        assertFalse(dialog.isShowing());
        assertEquals("2468", Prefs.getInstance(AppStart.app()).luckyNumber());
    }

    @Test
    public void wrongPinAtTheGateShowsNoDialog() {
        assertEquals(null, askThroughGate("9999"));
    }
}
