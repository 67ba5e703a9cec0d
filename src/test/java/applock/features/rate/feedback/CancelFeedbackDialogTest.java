/*
 * Drives the feedback flow from the second toolbar tab: a two-star rating on the "rate" sheet and
 * btn_rate_t lead to the feedback form, and closing the form leads to a "cancel_feedback"
 * question. The activity is recreated twice, so the form and the question must both come back
 * after recreation. Continue must bring the form back with the typed text and an enabled send
 * button. Cancel must remove the form fragment, leave an empty stored text and clear the shown
 * flag in AppPrefs.
 */
package applock.features.rate.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import applock.features.MainActivity;
import unnamed.AppPrefs;
import unnamed.FeedbackDialogFragment;

@RunWith(AppTestRunner.class)
public class CancelFeedbackDialogTest {

    @Test
    public void leavingFeedbackAsksFirstKeepsTheTextOnContinueAndDropsItOnCancel() {
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        // getTabAt(1) is the second tab; the looper is idled so the work posted by the click runs
        // before ll_app_feedback is looked up.
        main.smtToolbar.getTabAt(1).performClick();
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = main.getSupportFragmentManager();
        main.findViewById(R.id.ll_app_feedback).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ((DialogFragment) fragments.findFragmentByTag("rate")).getDialog();
        // The later lookup of the feedback form depends on this low rating being set before
        // btn_rate_t is pressed.
        slideToTwoStars(sheet.findViewById(R.id.seekbar_tran));
        sheet.findViewById(R.id.btn_rate_t).performClick();
        ShadowLooper.idleMainLooper();

        // Made again, as after a rotation, the screen shows the form and then the ask again.
        main = (MainActivity) AppStart.controllerOf(main).recreate().get();
        // A recreated activity has its own FragmentManager, so it is fetched again; the old one
        // belongs to the destroyed activity and would not hold the restored fragments.
        fragments = main.getSupportFragmentManager();
        ShadowLooper.idleMainLooper();
        Dialog form = feedbackForm(fragments);
        ((EditText) form.findViewById(R.id.edt_feedback)).setText("The lock screen opens too slowly");
        form.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        // The form is only checked as hidden here; the text typed into it must still be there once
        // Continue is pressed.
        assertFalse(form.isShowing());
        main = (MainActivity) AppStart.controllerOf(main).recreate().get();
        fragments = main.getSupportFragmentManager();
        ShadowLooper.idleMainLooper();
        // The question is found only after a second recreation, so it has to survive being
        // rebuilt.
        Dialog ask = ((DialogFragment) fragments.findFragmentByTag("cancel_feedback")).getDialog();
        AppStart.assertPanel(ask);
        ask.findViewById(R.id.btn_continue).performClick();
        ShadowLooper.idleMainLooper();

        form = feedbackForm(fragments);
        assertEquals("The lock screen opens too slowly", ((EditText) form.findViewById(R.id.edt_feedback)).getText().toString());
        assertTrue(form.findViewById(R.id.btn_send_feedback).isEnabled());
        form.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        ask = ((DialogFragment) fragments.findFragmentByTag("cancel_feedback")).getDialog();
        ask.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        // The form fragment is held under its simple class name, so a null lookup shows it was
        // removed, not just hidden.
        assertNull(fragments.findFragmentByTag(FeedbackDialogFragment.class.getSimpleName()));
        // Cancel leaves the stored text empty rather than null, and the shown flag goes back to
        // false.
        assertEquals("", AppPrefs.getInstance().getTextFeedback());
        assertFalse(AppPrefs.getInstance().isFeedbackShown());
    }

    private static Dialog feedbackForm(FragmentManager fragments) {
        Dialog form = ((DialogFragment) fragments.findFragmentByTag(FeedbackDialogFragment.class.getSimpleName())).getDialog();
        assertTrue(form.isShowing());
        AppStart.assertWide(form);
        return form;
    }

    /** A finger slides over the stars and lifts at the second one. */
    private static void slideToTwoStars(SeekBar bar) {
        // Down and up at the same point, 30% of the way across the bar and halfway down, with no
        // move in between; the up comes 100 ms after the down.
        float x = bar.getWidth() * 0.3f;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        // Runs 400 ms of main-looper time so work that the bar posted with a delay after the
        // release takes effect.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }
}
