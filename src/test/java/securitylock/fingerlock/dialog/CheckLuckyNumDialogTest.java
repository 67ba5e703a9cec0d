/*
 * Exercises the forgot-password dialog reached from the PIN gate of a returning user. A wrong
 * lucky number keeps the dialog open, and the right one leads to setting a new PIN. The mail path
 * sends the stored lucky number only to the confirmed address and then locks the resend link for a
 * while. setUp starts a local MailServer and sets an AES key in a system property before any
 * screen opens, so the fields the app posts can be read back with decrypt. tearDown stops the
 * server and clears the property, so later tests see neither.
 */
package securitylock.fingerlock.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import applock.features.MainActivity;
import securitylock.fingerlock.ChangePasswordActivity;
import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import server.MailServer;
import unnamed.HashUtil;

@RunWith(AppTestRunner.class)
public class CheckLuckyNumDialogTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailServer.start(0);
        // A key of the test's own for the libApp stand-in, so the posted fields can be read back.
        System.setProperty("applock.jni.skey", Base64.getEncoder().encodeToString("test-key-16bytes".getBytes(StandardCharsets.UTF_8)));
        // The app starts as a user who already has PIN 1234, so the launcher in openForgotPassword
        // leads to the PIN gate.
        AppStart.returningUser("1234");
        // This stored lucky number is both the code the dialog must accept and the text the mail
        // must carry; the asserts below compare against it.
        Prefs.getInstance(AppStart.app()).setLuckyNumber("4321");
        Prefs.getInstance(AppStart.app()).setUserMailConfirmation("me@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("applock.jni.skey");
    }

    /**
     * Undoes the app's field encoding in two steps: Base64 decoding, then AES/ECB/PKCS5 decryption
     * under the same 16-byte key set in setUp. A mismatched key or mode makes doFinal throw, which
     * fails the test instead of passing silently.
     */
    private static String decrypt(String posted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("test-key-16bytes".getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(posted)), StandardCharsets.UTF_8);
    }

    /** From the launcher to the gate, then "forgot password". */
    private static CheckLuckyNumDialog openForgotPassword() {
        AppStart.launch();
        Activity gate = AppStart.follow();
        gate.findViewById(R.id.tv_forget_psw).performClick();
        // The cast fails if the click opened some dialog other than the forgot-password one.
        return (CheckLuckyNumDialog) ShadowDialog.getLatestDialog();
    }

    private static void enter(CheckLuckyNumDialog dialog, int field, String text, int button) {
        ((TextView) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
        // Idling runs the work the click posted, such as dismissals and toasts, before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rightMasterCodeLeadsToANewPin() {
        CheckLuckyNumDialog dialog = openForgotPassword();
        AppStart.assertPanel(dialog);
        // 1111 differs from the stored 4321, so the dialog must stay up and no activity may start.
        enter(dialog, R.id.et_lucky_number, "1111", R.id.bt_accept);
        assertTrue(dialog.isShowing());
        assertNull(AppStart.nextStarted());

        enter(dialog, R.id.et_lucky_number, "4321", R.id.bt_accept);
        assertFalse(dialog.isShowing());
        Activity change = AppStart.follow();
        assertTrue(change instanceof ChangePasswordActivity);
        // The old PIN is not asked for again.
        AppStart.typePin(change, "5678");
        AppStart.typePin(change, "5678");
        // The new PIN is kept as its MD5 hash, so the check compares hashes; it was typed twice,
        // once to enter and once to confirm.
        assertEquals(HashUtil.md5("5678"), Prefs.getInstance(AppStart.app()).pinPassword());
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void mailGoesOnlyToTheConfirmedAddressThenResendWaits45s() throws Exception {
        CheckLuckyNumDialog dialog = openForgotPassword();
        TextView resend = dialog.findViewById(R.id.tv_change_master_code);

        resend.performClick();
        // An address other than the confirmed one must send nothing, yet the resend link still
        // becomes unclickable.
        enter(dialog, R.id.edt_mail, "other@example.com", R.id.btn_send);
        // The real sleep gives any background send time to reach the server before checking that
        // nothing arrived.
        Thread.sleep(300);
        assertTrue(server.mails.isEmpty());
        assertFalse(resend.isClickable());
        // 46 seconds of looper time is past the 45-second wait named by the test, so the link is
        // clickable again.
        ShadowLooper.idleMainLooper(46, TimeUnit.SECONDS);
        assertTrue(resend.isClickable());

        resend.performClick();
        enter(dialog, R.id.edt_mail, "me@example.com", R.id.btn_send);
        // Polls at most 100 times at 20 ms, about two seconds of real time, for the mail to
        // arrive.
        for (int i = 0; i < 100 && server.mails.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, server.mails.size());
        // Recipient and body both arrive encrypted; once decrypted, the body is the stored lucky
        // number 4321.
        assertEquals("me@example.com", decrypt(server.mails.get(0).to));
        assertEquals("4321", decrypt(server.mails.get(0).text));
        assertFalse(resend.isClickable());
        // 30 seconds is still inside the 45-second wait, so the link stays locked.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(resend.isClickable());
    }

    @Test
    public void offlineOrInvalidAddressIsRefusedWithoutWaiting() throws Exception {
        CheckLuckyNumDialog dialog = openForgotPassword();
        TextView resend = dialog.findViewById(R.id.tv_change_master_code);
        resend.performClick();
        // An address with nothing after the @ is refused with the email error toast.
        enter(dialog, R.id.edt_mail, "me@", R.id.btn_send);
        assertEquals(AppStart.app().getString(R.string.email_error), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) AppStart.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app must refuse with the no-connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        enter(dialog, R.id.edt_mail, "me@example.com", R.id.btn_send);
        assertEquals(AppStart.app().getString(R.string.not_connect_network), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertTrue(server.mails.isEmpty());
        // A refused send must not start the wait: the link stays clickable and the mail form stays
        // shown.
        assertTrue(resend.isClickable());
        assertTrue(dialog.findViewById(R.id.ll_send_mail).isShown());
    }
}
