/*
 * Checks the mail confirmation screen opened from settings. A malformed address is refused on the
 * spot, a good one gets a code from a local MailServer, and entering that code stores the address
 * as confirmed. startServer runs before each test; stopServer stops the server and clears the
 * applock.server property. The second test stops the server early so that a second code request
 * fails. waitFor links background requests to the main looper by idling and sleeping until a
 * condition holds.
 */
package securitylock.fingerlock.features.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import server.MailServer;

@RunWith(AppTestRunner.class)
public class EmailConfirmActivityTest {

    private MailServer server;

    @Before
    public void startServer() throws IOException {
        server = MailServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("applock.server");
    }

    /**
     * Runs at most 200 rounds of idling the main looper and sleeping 20 ms, about four seconds,
     * then fails if the condition still does not hold; an interrupt also becomes a failure.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Main screen, Advance tab, settings, the mail row. */
    private static Activity openConfirm() {
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.ll_app_setting).performClick();
        Activity settings = AppStart.follow();
        settings.findViewById(R.id.rl_mail).performClick();
        return AppStart.follow();
    }

    private static void next(Activity confirm, int field, String text) {
        ((EditText) confirm.findViewById(field)).setText(text);
        // One shared next button serves both steps; what it does depends on which field the screen
        // currently shows.
        confirm.findViewById(R.id.btn_action_next).performClick();
    }

    @Test
    public void malformedAddressIsRefusedGoodOneIsConfirmedWithTheMailedCode() {
        Activity confirm = openConfirm();
        assertTrue(confirm instanceof EmailConfirmActivity);
        // No top-level domain, so the address is refused with the email error toast.
        next(confirm, R.id.edt_email, "bob@example");
        assertEquals(confirm.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        // No code is asked for.
        assertEquals(View.GONE, confirm.findViewById(R.id.pg_loading).getVisibility());

        next(confirm, R.id.edt_email, "bob@example.com");
        View codeInput = confirm.findViewById(R.id.edt_confirm_code);
        // The code field only appears once the code request has finished.
        waitFor(() -> codeInput.getVisibility() == View.VISIBLE);
        // The server keeps one code per request; exactly one request was made.
        assertEquals(1, server.codes.size());
        // Types back the code the server issued, which the screen must accept.
        next(confirm, R.id.edt_confirm_code, server.codes.values().iterator().next());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_verify_success).getVisibility());
        assertEquals("bob@example.com", Prefs.getInstance(confirm).getUserMailConfirmation());

        // Coming back to the confirmed screen keeps the address.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(confirm);
        // A pause and resume must not clear the stored address.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(confirm);
        assertEquals("bob@example.com", Prefs.getInstance(confirm).getUserMailConfirmation());
    }

    @Test
    public void wrongCodeIsRefusedAndAFailedRequestAsksForTheAddressAgain() {
        Activity confirm = openConfirm();
        next(confirm, R.id.edt_email, "bob@example.com");
        View codeInput = confirm.findViewById(R.id.edt_confirm_code);
        waitFor(() -> codeInput.getVisibility() == View.VISIBLE);
        String code = server.codes.values().iterator().next();
        // Picks a six-digit code that is sure to differ from the issued one.
        next(confirm, R.id.edt_confirm_code, code.equals("000000") ? "111111" : "000000");
        assertEquals(confirm.getString(R.string.authen_code_incorrect), ShadowToast.getTextOfLatestToast());
        // A wrong code stores nothing as confirmed; null and empty both count as nothing.
        assertTrue(Prefs.getInstance(confirm).getUserMailConfirmation() == null
                || Prefs.getInstance(confirm).getUserMailConfirmation().isEmpty());

        // Back to the address; the server is gone when the next code is asked for.
        confirm.findViewById(R.id.btn_cancel).performClick();
        // Cancel returns to the address step and empties the code field.
        assertEquals("", ((EditText) codeInput).getText().toString());
        // With the server stopped, the next code request fails.
        server.stop();
        next(confirm, R.id.edt_email, "ann@example.com");
        View addressInput = confirm.findViewById(R.id.edt_email);
        View progress = confirm.findViewById(R.id.pg_loading);
        // The loading spinner hides once the failed request ends.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, addressInput.getVisibility());
        // After the failure the address field is shown again and the temporary address is empty.
        assertEquals("", Prefs.getInstance(confirm).getUserMailTemporary());
    }
}
