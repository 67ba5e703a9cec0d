/*
 * Opens the premium screen from the main screen's premium entry and checks the billing outcomes.
 * These are: a billing error with reload and home, a failed buy and restore that leave the user
 * unpaid, and sale or normal offers chosen by remote sale config or first-use time. The last is a
 * store purchase broadcast that makes the user paid and switches the main screen to the crown.
 * Setup pauses the choreographer, so idle() advances the main looper frame by frame to let work
 * queued behind frames run. The fields keep both activities from openFromMain for the assertions
 * and for the teardown that stops the carousel timer.
 */
package applock.features.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import applock.features.about.AboutPolicyViewerAcitivity;
import applock.features.iap.adapter.PurchaseOfferAdapter;
import applock.features.iap.model.OfferModel;
import applock.features.iap.sale.SaleHelper;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import securitylock.fingerlock.pref.Prefs;
import unnamed.AppConfig;
import unnamed.SaleManager;

@RunWith(AppTestRunner.class)
public class PremiumActivityTest {

    /**
     * Set by openFromMain and read after a purchase to check which premium control the main screen
     * shows.
     */
    private Activity main;
    /**
     * Stays null when a test never calls openFromMain, which the teardown checks before stopping
     * the timer.
     */
    private PremiumActivity premium;

    @Before
    public void startFresh() throws Exception {
        // A new process holds no cached sale; the test runner clears only singletons.
        SaleHelper.currSaleCaching = null;
        // The feature carousel scrolls without end: frames (and the messages queued behind them) run
        // only when the test lets time pass.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopCarousel() {
        // Its timer thread would post into the next test.
        if (premium != null) {
            ((PremiumFragment) premium.getSupportFragmentManager().findFragmentByTag("premium")).autoScrollTimer.cancel();
        }
    }

    @Test
    public void unpaidUserGetsBillingErrorWithReloadAndHome() {
        openFromMain();
        // Three offers are listed even though billing failed, and no ProgressDialog may remain
        // showing once the error appears.
        assertEquals(3, offers().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("waiting dialog left open", dialog instanceof ProgressDialog && dialog.isShowing());
        }
        // The latest dialog is the billing error, which must sit on the app's panel and offer a
        // reload button.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        AppStart.assertPanel(error);
        assertNotNull(error.findViewById(R.id.ll_cta_reload_billing));

        error.findViewById(R.id.ll_cta_reload_billing).performClick();
        idle();
        // Reload dismisses the first error and shows a fresh one, so the two dialog objects differ
        // and only the new one is showing.
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(error, again);
        assertTrue(again.isShowing());
        assertFalse(error.isShowing());

        again.findViewById(R.id.tv_go_home).performClick();
        // Go home ends the premium screen itself, not just the dialog.
        assertTrue(premium.isFinishing());
    }

    @Test
    public void buyAndRestoreLeaveUserUnpaid() {
        openFromMain();
        premium.findViewById(R.id.btn_purchase).performClick();
        idle();
        // With billing unavailable, a purchase attempt yields the server-error toast and restore
        // yields the restore-failure toast.
        assertEquals(premium.getString(R.string.error_server_exception), ShadowToast.getTextOfLatestToast());

        premium.findViewById(R.id.tv_restore_purchase).performClick();
        idle();
        assertEquals(premium.getString(R.string.restore_message_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(Prefs.getInstance(premium).isActiveUserPremium());
        assertFalse(AppConfig.getInstance().isProVersion());
        // The main screen still shows the premium entry and hides the crown, the visible sign of
        // an unpaid user.
        assertTrue(main.findViewById(R.id.premium_container).isShown());
        assertFalse(main.findViewById(R.id.giv_premium_crown).isShown());

        premium.findViewById(R.id.tv_policy_premium).performClick();
        idle();
        // The policy link opens the same viewer that the about screen uses.
        assertEquals(AboutPolicyViewerAcitivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void configuredSaleShowsSaleHeaderAndSaleOffers() {
        // The sale window runs from 3600000 ms (one hour) before to one hour after the app's own
        // clock, so it is active when the screen opens.
        long now = AppConfig.getInstance().getCurrentTimeMillis();
        // Once the start-up config fetch has settled, remote config hands over one running sale.
        idle();
        SaleManager.getInstance().setSaleConfig("[{\"id\":5,\"active\":true,\"title\":\"Spring\",\"startTime\":"
                + (now - 3600000) + ",\"endTime\":" + (now + 3600000) + "}]");
        openFromMain();
        assertTrue(premium.findViewById(R.id.ll_header_sale).isShown());
        assertFalse(premium.findViewById(R.id.ll_header_normal).isShown());
        // The header text is the sale title with a trailing separator, and offers 1 and 2 switch
        // to the sale product keys.
        assertEquals("Spring - ", ((TextView) premium.findViewById(R.id.tv_sale_message)).getText().toString());
        assertEquals("sub_one_year_new_sale20", offers().get(1).subKey);
        assertEquals("one_time_purchase_new40", offers().get(2).subKey);
    }

    @Test
    public void withoutSaleNormalHeaderAndOffers() {
        // The user first reached the main screen yesterday, so the new-user sale is over.
        MMKV.initialize(AppStart.app());
        // MMKV must be initialized before mmkvWithID; the stored value is the app clock minus
        // 86400000 ms, exactly one day back.
        MMKV.mmkvWithID("ApplockProMultiSPProcess", MMKV.MULTI_PROCESS_MODE)
                .encode("k_first_time_event_new_user", AppConfig.getInstance().getCurrentTimeMillis() - 86400000L);
        openFromMain();
        assertTrue(premium.findViewById(R.id.ll_header_normal).isShown());
        assertFalse(premium.findViewById(R.id.ll_header_sale).isShown());
        // Offers 1 and 2 carry the regular product keys without a sale suffix.
        assertEquals("sub_one_year_new", offers().get(1).subKey);
        assertEquals("one_time_purchase_new", offers().get(2).subKey);
    }

    @Test
    public void storePurchaseMakesUserPaid() {
        openFromMain();
        // The selected offer's key becomes the productId in the purchase data, so the purchase
        // matches the offer the screen has chosen.
        String sku = null;
        for (OfferModel offer : offers()) {
            if (offer.isSelected) {
                sku = offer.subKey;
            }
        }
        // Test-only: what the Play Store broadcasts after a purchase, received by the real billing client.
        AppStart.app().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku
                        + "\",\"purchaseState\":0,\"purchaseToken\":\"token\",\"purchaseTime\":1}")
                .putExtra("INAPP_DATA_SIGNATURE", "signature"));
        // After idling, the premium flag, the pro flag and the sale switch all reflect a paid
        // user.
        idle();
        assertTrue(Prefs.getInstance(premium).isActiveUserPremium());
        assertTrue(AppConfig.getInstance().isProVersion());
        assertFalse(SaleHelper.isEnableSale());
        // PremiumActiveEvent reached the main screen: the crown replaces the premium entry.
        assertTrue(main.findViewById(R.id.giv_premium_crown).isShown());
        assertFalse(main.findViewById(R.id.premium_container).isShown());

        // The purchase shows a HappyVipDialog on the app's panel, and its OK button finishes the
        // premium screen.
        Dialog happy = ShadowDialog.getLatestDialog();
        assertTrue(happy instanceof HappyVipDialog);
        AppStart.assertPanel(happy);
        happy.findViewById(R.id.bt_oki).performClick();
        assertTrue(premium.isFinishing());

        main.findViewById(R.id.giv_premium_crown).performClick();
        idle();
        // The crown opens VipActivity, whose own carousel timer is cancelled at once because the
        // teardown stops only the premium screen's timer.
        VipActivity vip = (VipActivity) AppStart.follow();
        idle();
        vip.autoScrollTimer.cancel();
        assertFalse(vip.isFinishing());
        // The subscription line must name the yearly plan.
        assertEquals(vip.getString(R.string.premium_yearly), vip.tvSubTime.getText().toString());
    }

    /**
     * Reaches the main screen with PIN 1234, taps the premium entry and keeps the started
     * PremiumActivity; idling after each step lets work queued behind frames complete.
     */
    private void openFromMain() {
        main = AppStart.toMain("1234");
        main.findViewById(R.id.premium_container).performClick();
        idle();
        premium = (PremiumActivity) AppStart.follow();
        idle();
    }

    /**
     * Reads the adapter's offers list directly, so order and selection are checked as the adapter
     * holds them, not as drawn.
     */
    private List<OfferModel> offers() {
        RecyclerView list = premium.findViewById(R.id.rv_purchase_offer);
        return ((PurchaseOfferAdapter) list.getAdapter()).offers;
    }

    /** Lets ten frames pass: what waits behind a frame (a sync barrier) runs only after it. */
    private static void idle() {
        // Ten steps of 16 ms move the clock 160 ms, each running the frame that is due and
        // whatever waits behind it.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
