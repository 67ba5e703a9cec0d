/*
 * Covers the profile details screen opened from a profile card. One test renames the profile,
 * turns it on, removes an app by swipe, adds an app, and sees the new name reach the list. The
 * other has a paid user create a profile that reopening the same intent must not store twice. Rx
 * io work runs on the trampoline so saves land before each assert. The second test lifts that
 * override for the premium purchase, restores it afterwards, and steps time frame by frame through
 * idleFrames. returnResult hands results back only after asserting that the screen finished.
 */
package applock.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.ItemTouchHelper;

import applock.features.adapters.ProfileMenuAdapter;
import applock.features.iap.ui.PremiumActivity;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class ProfileDetailsActivityTest {

    /**
     * Read back after each step to see what the screens stored.
     */
    private Prefs prefs;

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io work on the calling thread, so saved profiles can be asserted at
        // once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        prefs = Prefs.getInstance(AppStart.app());
    }

    @After
    public void resetRx() {
        // Undoes the override, including one set again inside a test, for the tests that follow.
        RxJavaPlugins.reset();
    }

    @Test
    public void cardOpensDetailsToRenameToggleRemoveAndAddApps() throws Exception {
        AppStart.installApp("com.whatsapp", "WhatsApp");
        AppStart.installApp("com.instagram.android", "Instagram");
        AppStart.installApp("org.example.notes", "Notes");
        // Kids first, so a non-premium user sees a profile that can be renamed.
        List<ProfileInfo> stored = prefs.getListProfileInfo();
        // Moving the third stored profile, kidsdf, to index 0 makes it card 0.
        stored.add(0, stored.remove(2));
        prefs.setListProfileInfo(stored);
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.tv_all_profile).performClick();
        AllProfileActivity all = (AllProfileActivity) AppStart.follow();
        ShadowLooper.idleMainLooper();
        all.rvAllProfile.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProfileDetailsActivity details = (ProfileDetailsActivity) AppStart.follow();
        // One second of looper time lets the app list load. The Kids profile shows two installed
        // apps.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, details.adapter.getItemCount());

        shadowOf(details).clickMenuItem(R.id.action_edit);
        // The rename dialog uses the shared panel look.
        AppStart.assertPanel(details.editNameDialog.dialog);
        details.editNameDialog.edtChangeName.setText("Kids tablet");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        // The new name shows in the header and is stored on the kidsdf profile.
        assertEquals("Kids tablet", details.tvProfileName.getText().toString());
        assertEquals("Kids tablet", prefs.getProfileAppByProfileId("kidsdf").getName());

        // Toggling the lock checkbox makes kidsdf current and locks its apps.
        details.cbProfileLockState.performClick();
        assertEquals("kidsdf", prefs.getProfileCurrentSelected());
        assertTrue(prefs.lockedApps().contains("com.whatsapp"));

        // The row is looked up by package name, because this test does not fix the row order.
        AppStart.swipeOut(details.rvListAppinfo, indexOf(details, "com.whatsapp"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_button).performClick();
        assertEquals(1, details.adapter.getItemCount());
        assertFalse(prefs.getProfileAppByProfileId("kidsdf").getApplistData().contains("com.whatsapp"));

        ShadowLooper.idleMainLooper();
        details.findViewById(R.id.fb_add_profile).performClick();
        AppsAddActivity add = (AppsAddActivity) AppStart.follow();
        // Saving with nothing picked shows the empty-selection toast and keeps the screen open.
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals(add.getString(R.string.list_app_select_null), ShadowToast.getTextOfLatestToast());
        add.edtSearch.setText("Not");
        ShadowLooper.idleMainLooper();
        add.rvAllProfile.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_view_item).performClick();
        shadowOf(add).clickMenuItem(R.id.action_save);
        // Lets 400 ms pass so the save has run before the result is handed back.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        returnResult(details, add);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HashSet<String> kidsApps = prefs.getProfileAppByProfileId("kidsdf").getApplistData();
        // The removed app stays out and the new one is in. Because the profile is on, the new app
        // is locked at once.
        assertTrue(kidsApps.contains("org.example.notes") && !kidsApps.contains("com.whatsapp"));
        assertTrue(prefs.lockedApps().contains("org.example.notes"));
        assertEquals(2, details.adapter.getItemCount());

        // Leaving the edit returns OK, and the list shows the new name.
        details.onBackPressed();
        // Delivering the details screen's result makes the list rebind, so card 0 shows the new
        // name.
        returnResult(all, details);
        ProfileMenuAdapter.ViewHolder card = (ProfileMenuAdapter.ViewHolder) all.rvAllProfile.findViewHolderForAdapterPosition(0);
        assertEquals("Kids tablet", card.tvProfileName.getText().toString());
    }

    @Test
    public void paidUserCreatesAProfileThatARotationDoesNotStoreTwice() {
        AppStart.installApp("org.example.notes", "Notes");
        Activity main = AppStart.toMain("1234");
        // The premium screen loads on real threads and its carousel scrolls without end, so its
        // frames run only as time passes, as in its own test.
        RxJavaPlugins.reset();
        ShadowChoreographer.setPaused(true);
        main.findViewById(R.id.premium_container).performClick();
        idleFrames();
        PremiumActivity premium = (PremiumActivity) AppStart.follow();
        idleFrames();
        // Test-only: what the Play Store broadcasts after a purchase, received by the real billing client.
        AppStart.app().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"one_time_purchase_new\",\"purchaseState\":0,"
                        + "\"purchaseToken\":\"token\",\"purchaseTime\":1}")
                .putExtra("INAPP_DATA_SIGNATURE", "signature"));
        idleFrames();
        // The purchase broadcast sets the premium flag stored in Prefs.
        assertTrue(prefs.isActiveUserPremium());
        // Paused, the carousel's timer stops.
        AppStart.controllerOf(premium).pause();
        // Restores the trampoline for the profile saves once the premium screen is paused.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

        main.findViewById(R.id.tv_all_profile).performClick();
        AppStart.follow().findViewById(R.id.fb_add_profile).performClick();
        ProfileListActivity styles = (ProfileListActivity) AppStart.follow();
        idleFrames();
        // For a paid user, position 3 opens the app picker instead of the premium screen.
        styles.rvAllProfile.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppsAddActivity add = (AppsAddActivity) AppStart.follow();
        idleFrames();
        add.rvAllProfile.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_view_item).performClick();
        shadowOf(add).clickMenuItem(R.id.action_save);
        Activity details = AppStart.follow();
        // The count after the save has stored the new profile.
        int stored = prefs.getListProfileInfo().size();
        // A rotation makes the screen again from the same intent.
        AppStart.open(details.getIntent());
        // The count is unchanged, so reopening from that intent did not add the profile again.
        assertEquals(stored, prefs.getListProfileInfo().size());
    }

    /**
     * Searches the adapter's apps for the package name and returns its position, or -1 when the
     * app is absent.
     */
    private static int indexOf(ProfileDetailsActivity details, String packageName) {
        for (int i = 0; i < details.adapter.getItemCount(); i++) {
            if (packageName.equals(details.adapter.getApps().get(i).getPackageName())) {
                return i;
            }
        }
        return -1;
    }

    /** Lets ten frames pass. */
    private static void idleFrames() {
        // Each step is 16 ms, about one frame at 60 Hz, so ten steps move the clock 160 ms.
        for (int frame = 0; frame < 10; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        // Ensures the result comes from a screen that actually finished.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

}
