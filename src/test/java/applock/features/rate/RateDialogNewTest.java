/*
 * Checks the rating sheet that opens when the user presses back on the main screen. Both tests
 * reach the sheet through rateDialogOnBack and then slide the star bar to a fraction of its width.
 * A full slide must start the store page for this package, a low one must start nothing, and both
 * must leave AppPrefs marked as rated.
 */
package applock.features.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import applock.features.MainActivity;
import unnamed.AppPrefs;

@RunWith(AppTestRunner.class)
public class RateDialogNewTest {

    @Test
    public void highStarsOnLeavingGoToTheStore() {
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        DialogFragment rate = rateDialogOnBack(main);
        // 1f is the far end of the bar, the highest rating, so the next started activity must
        // carry the market URI built from this package name.
        AppStart.slide(rate.getDialog().findViewById(R.id.view_rate), 1f);
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()),
                shadowOf(AppStart.app()).getNextStartedActivity().getData());
        assertTrue(AppPrefs.getInstance().isRated());
    }

    @Test
    public void lowStarsOnLeavingAreThankedWithoutTheStore() {
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        DialogFragment rate = rateDialogOnBack(main);
        // At 0.3f of the width the rating is low, so no activity may be started.
        AppStart.slide(rate.getDialog().findViewById(R.id.view_rate), 0.3f);
        assertNull(shadowOf(AppStart.app()).getNextStartedActivity());

        // Back on the screen, the dialog thanks; done closes it.
        AppStart.controllerOf(main).pause().resume();
        ShadowLooper.idleMainLooper();
        rate.getDialog().findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        // A null dialog means the fragment was dismissed, not just hidden.
        assertNull(rate.getDialog());
        assertTrue(AppPrefs.getInstance().isRated());
    }

    private static DialogFragment rateDialogOnBack(MainActivity main) {
        main.onBackPressed();
        // The stars play their intro first.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The sheet is held under the tag "bottom_rate_dialog"; if nothing is found, the
        // instanceof check on the next line fails on null.
        DialogFragment rate = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("bottom_rate_dialog");
        assertTrue(rate instanceof RateDialogNew);
        AppStart.assertPanel(rate.getDialog());
        return rate;
    }
}
