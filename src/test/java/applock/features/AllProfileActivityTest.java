/*
 * Exercises the all-profiles list reached from the main screen. Each card's popup menu can lock a
 * profile, add apps, delete it or pin a shortcut, and the floating add button sends a non-premium
 * user to the premium screen. setUp moves Rx io work onto the trampoline scheduler and resetRx
 * restores it, so profile saves finish inside each call and later tests get the default
 * schedulers. Helpers open the list through the PIN gate, drive a card's popup menu, and hand a
 * finished screen's result back to its caller.
 */
package applock.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import androidx.recyclerview.widget.RecyclerView;

import applock.features.adapters.ProfileMenuAdapter;
import applock.features.iap.ui.PremiumActivity;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.models.ProfileStyle;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class AllProfileActivityTest {

    /**
     * Read back after each step to see what the screens stored.
     */
    private Prefs prefs;

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io work on the calling thread at once, so stored profiles and locked
        // apps can be asserted without waiting.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        prefs = Prefs.getInstance(AppStart.app());
    }

    @After
    public void resetRx() {
        // Undoes the override so later tests start from the default schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void cardMenuLocksProfileAndAddsPickedApps() {
        // Two fake installed apps. Only Notes matches the search typed below, which is why one row
        // is expected.
        AppStart.installApp("org.example.notes", "Notes");
        AppStart.installApp("org.example.maps", "Maps");
        AllProfileActivity all = openAllProfiles();

        // Card 0 holds the profile with id workdf. Locking it makes it current, adds its stored
        // apps to the locked set and broadcasts that set.
        pickFromMenu(all, 0, R.id.action_lock);
        assertEquals("workdf", prefs.getProfileCurrentSelected());
        assertTrue(prefs.lockedApps().contains("com.microsoft.office.word"));
        // The sync broadcast carries a set equal to the one now in Prefs.
        assertEquals(prefs.lockedApps(), AppStart.lastBroadcast("intent_sync_locked_apps").getSerializableExtra("intent_sync_locked_apps_key"));

        pickFromMenu(all, 0, R.id.action_add);
        AppsAddActivity add = (AppsAddActivity) AppStart.follow();
        // The search filters the installed apps, and idling lets the filter and adapter update
        // before counting.
        add.edtSearch.setText("Not");
        ShadowLooper.idleMainLooper();
        RecyclerView apps = add.rvAllProfile;
        assertEquals(1, apps.getAdapter().getItemCount());
        apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_view_item).performClick();
        shadowOf(add).clickMenuItem(R.id.action_save);
        // Lets 400 ms of main-looper time pass before checking that the screen finished after
        // saving.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(add.isFinishing());
        // The list screen learns of the pick only through this delivered result.
        returnResult(all, add);

        assertTrue(prefs.getProfileAppByProfileId("workdf").getApplistData().contains("org.example.notes"));
        // The profile is on, so the added app is locked at once.
        assertTrue(prefs.lockedApps().contains("org.example.notes"));
        // Maps was never picked, so it stays unlocked.
        assertFalse(prefs.lockedApps().contains("org.example.maps"));
    }

    @Test
    public void deleteKeepsProfilesHiddenFromNonPremiumUser() {
        List<ProfileInfo> stored = prefs.getListProfileInfo();
        // Moves the third stored profile to the front and appends a fourth, studyx, so stored
        // order decides which cards a non-premium user sees.
        stored.add(0, stored.remove(2));
        stored.add(new ProfileInfo().setId("studyx").setName("Study").setStyle(ProfileStyle.SCHOOL).setApplist("com.whatsapp"));
        prefs.setListProfileInfo(stored);
        AllProfileActivity all = openAllProfiles();
        // Four profiles are stored, but this non-premium user sees only two cards.
        assertEquals(2, all.rvAllProfile.getAdapter().getItemCount());

        pickFromMenu(all, 0, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_button).performClick();

        // Only card 0's profile leaves storage. The others keep their order, including those that
        // had no card.
        assertEquals(Arrays.asList("workdf", "homedf", "studyx"), ids(prefs.getListProfileInfo()));
        // The list drops to one card and does not refill from the hidden profiles.
        assertEquals(1, all.rvAllProfile.getAdapter().getItemCount());
    }

    @Test
    public void shortcutOpensGateOnItsProfile() {
        AllProfileActivity all = openAllProfiles();
        // Card 1 pins a launcher shortcut, so the shortcut manager then holds exactly one pinned
        // entry.
        pickFromMenu(all, 1, R.id.action_shortcut);
        List<ShortcutInfo> pinned = all.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());

        // The shortcut's intent lands on the PIN gate. After the PIN, card 1's profile, homedf,
        // becomes current and its apps are locked and broadcast.
        Activity gate = AppStart.open(pinned.get(0).getIntent());
        AppStart.typePin(gate, "1234");
        // Blocks until the gate finishes before Prefs is read.
        AppStart.waitFor(gate::isFinishing);
        assertEquals("homedf", prefs.getProfileCurrentSelected());
        assertTrue(prefs.lockedApps().contains("com.instagram.android"));
        assertEquals(prefs.lockedApps(), AppStart.lastBroadcast("intent_sync_locked_apps").getSerializableExtra("intent_sync_locked_apps_key"));
    }

    @Test
    public void addButtonSendsNonPremiumUserToPremium() {
        AllProfileActivity all = openAllProfiles();
        all.findViewById(R.id.fb_add_profile).performClick();
        ProfileListActivity styles = (ProfileListActivity) AppStart.follow();
        ShadowLooper.idleMainLooper();
        // Position 3 of the style list is one this user may not take, so the tap starts the
        // premium screen instead.
        styles.rvAllProfile.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(PremiumActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    /**
     * Unlocks to the main screen with PIN 1234, opens the list from its all-profiles link, and
     * idles so the cards are bound.
     */
    private AllProfileActivity openAllProfiles() {
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.tv_all_profile).performClick();
        AllProfileActivity all = (AllProfileActivity) AppStart.follow();
        ShadowLooper.idleMainLooper();
        return all;
    }

    /** Opens a card's popup menu and picks one of its entries. */
    private static void pickFromMenu(AllProfileActivity all, int position, int entry) {
        // Idles first, because findViewHolderForAdapterPosition returns null for rows not yet laid
        // out.
        ShadowLooper.idleMainLooper();
        ProfileMenuAdapter.ViewHolder card = (ProfileMenuAdapter.ViewHolder) all.rvAllProfile.findViewHolderForAdapterPosition(position);
        card.ivPopupMenu.performClick();
        // The popup's entries live in their own window, reached through the application's latest
        // popup rather than the card's views.
        shadowOf(AppStart.app()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        // Passes the finished screen's own intent as the request, plus its result code and data.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }


    /**
     * Maps profiles to ids in stored order, so the assert compares order as well as membership.
     */
    private static List<String> ids(List<ProfileInfo> profiles) {
        List<String> ids = new ArrayList<>();
        for (ProfileInfo profile : profiles) {
            ids.add(profile.getId());
        }
        return ids;
    }
}
