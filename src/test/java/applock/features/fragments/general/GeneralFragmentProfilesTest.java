/*
 * Checks the profile carousel on the general tab. Tapping profile switches changes the selected
 * profile and broadcasts the change; once the activity pauses, the locked-app set is stored and
 * broadcast under the sync action. A second test taps the premium cover on a profile tile.
 * RxJava's io scheduler is replaced with the trampoline before each test so background work runs
 * inline, and the plugins are reset afterwards.
 */
package applock.features.fragments.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import applock.features.MainActivity;
import applock.features.adapters.ProfileAdapter;
import applock.features.iap.ui.PremiumActivity;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class GeneralFragmentProfilesTest {

    @Before
    public void ioRunsInline() throws Exception {
        // The trampoline runs each task on the calling thread, so io-scheduled work finishes
        // before the assertions that follow each click or pause.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // reset drops the handler, giving later tests the normal io scheduler back.
        RxJavaPlugins.reset();
    }

    @Test
    public void switchingProfilesSwapsLockedAppsAndTellsLockService() {
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        RecyclerView carousel = main.generalFragment.rvGroupProfile;
        // Work, Home, Kids and the add tile; the third profile is covered for a non-premium user.
        assertEquals(4, carousel.getAdapter().getItemCount());
        assertEquals(View.GONE, tile(carousel, 1).rlUserPremium.getVisibility());
        assertEquals(View.VISIBLE, tile(carousel, 2).rlUserPremium.getVisibility());

        tile(carousel, 0).cbOnoff.performClick();
        tile(carousel, 1).cbOnoff.performClick();
        // Tapping tile 0 and then tile 1 leaves the second tapped profile selected, stored as
        // homedf, and a profile-changed broadcast sent.
        assertEquals("homedf", Prefs.getInstance(main).getProfileCurrentSelected());
        assertTrue(sent("intent_profile_changed") != null);

        // Leaving the screen stores the set and hands it to the lock service.
        new Instrumentation().callActivityOnPause(main);
        ShadowLooper.idleMainLooper();
        // The stored set holds the two packages asserted as locked but not the third one checked.
        HashSet<String> locked = Prefs.getInstance(main).lockedApps();
        assertTrue(locked.contains("com.instagram.android"));
        assertTrue(locked.contains("com.whatsapp"));
        assertFalse(locked.contains("com.microsoft.office.word"));
        // The broadcast set must equal the stored one, so the service and the preferences hold the
        // same apps.
        assertEquals(locked, sent("intent_sync_locked_apps").getSerializableExtra("intent_sync_locked_apps_key"));
    }

    @Test
    public void coveredProfileSendsNonPremiumUserToPremium() {
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        tile(main.generalFragment.rvGroupProfile, 2).rlUserPremium.performClick();
        assertEquals(PremiumActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    /**
     * Idles first so pending adapter binds have run; findViewHolderForAdapterPosition returns null
     * for a position not laid out, which the caller would dereference.
     */
    private static ProfileAdapter.ViewHolder tile(RecyclerView carousel, int position) {
        ShadowLooper.idleMainLooper();
        return (ProfileAdapter.ViewHolder) carousel.findViewHolderForAdapterPosition(position);
    }

    /**
     * Scans broadcasts from the end so the most recent intent with the action wins, and returns
     * null when none was sent.
     */
    private static Intent sent(String action) {
        List<Intent> intents = shadowOf(AppStart.app()).getBroadcastIntents();
        for (int i = intents.size() - 1; i >= 0; i--) {
            if (action.equals(intents.get(i).getAction())) {
                return intents.get(i);
            }
        }
        return null;
    }
}
