/*
 * Checks the main screen a returning user reaches after the PIN gate. It covers the two tabs, the
 * entries that start the settings, theme, premium and VIP screens, the permit dialog shown while
 * overlay access is missing, and the back button's rate dialog and double-press exit. Every test
 * enters through AppStart.toMain with PIN 1234. Overlay grant, network info and the rated flag are
 * set on Robolectric shadows or prefs before or during the run.
 */
package applock.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import applock.features.iap.ui.PremiumActivity;
import applock.features.iap.ui.VipActivity;
import applock.features.rate.RateDialogNew;
import applock.features.theme.ThemeActivity;
import securitylock.fingerlock.SettingActivity;
import securitylock.fingerlock.dialog.PermitDialog;
import unnamed.AppPrefs;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void returningUserReachesMainScreenThroughGate() {
        // Any other screen type here means the gate did not forward to main.
        assertTrue(AppStart.toMain("1234") instanceof MainActivity);
    }

    @Test
    public void mainShowsBothTabsAndOpensItsEntries() {
        Activity main = AppStart.toMain("1234");
        MainActivity screen = (MainActivity) main;
        // The pager holds exactly two pages, general then advance.
        assertEquals(2, screen.vpMain.getAdapter().getCount());
        assertEquals(main.getString(R.string.tab_general_title), screen.vpMain.getAdapter().getPageTitle(0));
        assertEquals(main.getString(R.string.tab_advance_title), screen.vpMain.getAdapter().getPageTitle(1));
        // Tapping the second tab moves the pager to page 1.
        screen.smtToolbar.getTabAt(1).performClick();
        assertEquals(1, screen.vpMain.getCurrentItem());

        // Unpaid: the premium entry shows, the crown does not.
        assertEquals(View.VISIBLE, main.findViewById(R.id.premium_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.giv_premium_crown).getVisibility());

        AppStart.click(main, R.id.iv_main_setting);
        // Each click is followed by one read of the next started intent, so it is checked against
        // the screen that click alone opened.
        assertEquals(SettingActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        AppStart.click(main, R.id.iv_main_theme);
        assertEquals(ThemeActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        // Offline, the premium entry only says so.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is what the premium entry treats as offline, so it starts nothing
        // and only shows a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppStart.click(main, R.id.ll_button_premium);
        assertNull(AppStart.nextStarted());
        assertEquals(main.getString(securitylock.fingerlock.R.string.network_not_connect), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        AppStart.click(main, R.id.ll_button_premium);
        assertEquals(PremiumActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        // The crown is gone for unpaid users, but a direct click still reaches its handler, which
        // opens the VIP screen.
        AppStart.click(main, R.id.giv_premium_crown);
        assertEquals(VipActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void permitDialogShowsWhileOverlayIsMissingAndClosesOnceGranted() {
        Activity main = AppStart.toMain("1234");
        // Without overlay access, the latest dialog after reaching main is the permit dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermitDialog);
        assertTrue(dialog.isShowing());

        // The user grants overlay and usage access in the system settings and comes back.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        // Pausing and resuming lets the screen look at the permissions again, and idling runs that
        // work.
        AppStart.controllerOf(main).pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void grantedOverlayShowsNoPermitDialog() {
        ShadowSettings.setCanDrawOverlays(true);
        AppStart.toMain("1234");
        // getLatestDialog may return null or another dialog type; both fail instanceof, so either
        // passes.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PermitDialog);
    }

    @Test
    public void backShowsRateDialogOnceThenTwoQuickBacksExit() throws InterruptedException {
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        // The first back press opens the rate dialog fragment instead of the exit hint.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        DialogFragment rate = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("bottom_rate_dialog");
        assertTrue(rate instanceof RateDialogNew);
        assertTrue(rate.getDialog().isShowing());
        rate.getDialog().findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        // Closing dismisses the fragment, whose dialog reference then becomes null.
        assertNull(rate.getDialog());

        main.onBackPressed();
        // With the rate dialog used up, back shows the hint toast and keeps the screen open.
        assertEquals(main.getString(R.string.hint_long_back_close), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Presses more than two seconds apart start counting again.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A second press within two seconds of the previous one finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratedUserGetsNoRateDialogOnBack() {
        // Marks the user as rated before main opens, so the first back press goes straight to the
        // exit hint.
        AppPrefs.getInstance().setRated(true);
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("bottom_rate_dialog"));
        assertEquals(main.getString(R.string.hint_long_back_close), ShadowToast.getTextOfLatestToast());
    }
}
