/*
 * Drives the rating flows from the second main-screen tab. A low slide on the rating sheet marks
 * the app rated and opens a feedback form whose send button stays disabled for short text. Sending
 * the form and then pausing and resuming the main screen shows a thanks dialog exactly once and
 * hides the rate card. A full slide on either the tab's card or the sheet opens the store listing
 * and no feedback form.
 */
package applock.features.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import applock.features.MainActivity;
import applock.features.rate.feedback.ThanksFeedbackDialog;
import unnamed.AppPrefs;
import unnamed.FeedbackDialogFragment;

@RunWith(AppTestRunner.class)
public class RateBottomDialogTest {

    @Test
    public void lowStarsLeadToFeedbackAndSentFeedbackIsThanked() {
        MainActivity main = advanceTab();
        FragmentManager fragments = main.getSupportFragmentManager();
        main.findViewById(R.id.ll_app_feedback).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ((DialogFragment) fragments.findFragmentByTag("rate")).getDialog();
        // A slide of 0.3 gives a low rating, yet the sheet's button keeps the rate-now label.
        AppStart.slide(sheet.findViewById(R.id.view_rate), 0.3f);
        assertEquals(main.getString(R.string.btn_rate_now), ((TextView) sheet.findViewById(R.id.btn_rate_t)).getText().toString());
        sheet.findViewById(R.id.btn_rate_t).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        // Even a low rating marks the app rated, and the next fragment is the feedback form,
        // tagged by its class's simple name.
        assertTrue(AppPrefs.getInstance().isRated());

        DialogFragment feedback = (DialogFragment) fragments.findFragmentByTag(FeedbackDialogFragment.class.getSimpleName());
        Dialog form = feedback.getDialog();
        EditText text = form.findViewById(R.id.edt_feedback);
        text.setText("too slow");
        // The short phrase leaves send disabled and the full sentence enables it, so the form
        // holds the text to a minimum before sending.
        assertFalse(form.findViewById(R.id.btn_send_feedback).isEnabled());
        text.setText("The lock screen opens too slowly");
        assertTrue(form.findViewById(R.id.btn_send_feedback).isEnabled());
        form.findViewById(R.id.btn_send_feedback).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(form.isShowing());

        // Back on the screen, the thanks show once and the rate card is gone.
        AppStart.controllerOf(main).pause().resume();
        ShadowLooper.idleMainLooper();
        DialogFragment thanks = (DialogFragment) fragments.findFragmentByTag("thanks_feedback");
        assertTrue(thanks instanceof ThanksFeedbackDialog);
        AppStart.assertPanel(thanks.getDialog());
        thanks.getDialog().findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();
        // Done dismisses the dialog, so getDialog returns null, and the rate card on the tab is
        // hidden.
        assertNull(thanks.getDialog());
        assertEquals(View.GONE, main.findViewById(R.id.layout_rate_me).getVisibility());
        // A second pause and resume must not show the thanks again, which the absence of its
        // fragment proves.
        AppStart.controllerOf(main).pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(fragments.findFragmentByTag("thanks_feedback"));
    }

    @Test
    public void highStarsGoToTheStoreFromCardOrSheet() {
        MainActivity main = advanceTab();
        // Both paths must lead to this market URI for the app's own package.
        Uri listing = Uri.parse("market://details?id=" + main.getPackageName());
        // The rate card on the tab, slid to the last star.
        AppStart.slide(main.findViewById(R.id.view_rate), 1f);
        // The card's button starts the store intent with no idle needed before reading it.
        main.findViewById(R.id.btn_rate).performClick();
        assertEquals(listing, shadowOf(AppStart.app()).getNextStartedActivity().getData());
        assertTrue(AppPrefs.getInstance().isRated());

        main.findViewById(R.id.ll_app_feedback).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("rate")).getDialog();
        AppStart.slide(sheet.findViewById(R.id.view_rate), 1f);
        sheet.findViewById(R.id.btn_rate_t).performClick();
        Intent store = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(listing, store.getData());
        // A high rating skips the feedback form entirely.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(FeedbackDialogFragment.class.getSimpleName()));
    }

    /**
     * Reaches the main screen with PIN 1234 and selects tab index 1, idling so the tab's views
     * exist before lookups.
     */
    private static MainActivity advanceTab() {
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        main.smtToolbar.getTabAt(1).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }
}
