/*
 * Drives the media vault screen under Robolectric. One test seeds the vault database with items of
 * four media types and checks the per-type counters and the hint dialog on a first and a second
 * opening. The other reaches the vault from a reminder intent through the PIN gate, then answers
 * the vault's storage permission request both ways. Seeding goes straight through the DAO, so the
 * counters reflect what the database holds when the screen opens. The hint state outlives one
 * screen, so the second opening in the first test behaves differently from the first.
 */
package applock.activityimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import securitylock.fingerlock.R;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDAO;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDatabase;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivityTest;
import securitylock.fingerlock.features.mediapicker.SelectMediaActivityTest;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class MediaVaultActivityTest {

    /**
     * Inserts count rows of one media type. Names join the type and loop index, so type 2 with
     * count 3 gives item20, item21 and item22, and rows stay distinct for the small counts used
     * here.
     */
    private static void hidden(MediaVaultDAO dao, int type, int count) {
        for (int i = 0; i < count; i++) {
            MediaVaultModel model = new MediaVaultModel();
            model.name = "item" + type + i;
            model.vaultName = "v" + type + i;
            model.mediaType = type;
            dao.insertItem(model);
        }
    }

    /**
     * Reads a counter as text, so assertions compare strings such as "2". The id must name a
     * TextView in the vault layout or the cast fails.
     */
    private static String count(Activity vault, int id) {
        return ((TextView) vault.findViewById(id)).getText().toString();
    }

    @Test
    public void advanceEntryShowsHowManyOfEachTypeAreHiddenAndTheHintOnce() throws Exception {
        // Called first so the counts below depend only on the rows seeded in this test.
        SelectMediaActivityTest.emptyVault();
        MediaVaultDAO dao = MediaVaultDatabase.getInstance(AppStart.app()).getDao();
        // Types 0 to 3 get 2, 1, 3 and 1 rows, and the asserts expect them on the photos, videos,
        // audio and files counters in that order.
        hidden(dao, 0, 2);
        hidden(dao, 1, 1);
        hidden(dao, 2, 3);
        hidden(dao, 3, 1);
        Activity vault = FkLockScreenManagerActivityTest.openFromAdvance(R.id.ll_media_vault);
        assertTrue(vault instanceof MediaVaultActivity);
        assertEquals("2", count(vault, R.id.tv_photos_number));
        assertEquals("1", count(vault, R.id.tv_videos_number));
        assertEquals("3", count(vault, R.id.tv_audio_number));
        assertEquals("1", count(vault, R.id.tv_files_number));
        // The first opening shows the hint, and it is dismissed before the screen finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppStart.assertPanel(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        vault.finish();
        Activity again = AppStart.open(new Intent(AppStart.app(), MediaVaultActivity.class));
        // No new dialog opens on the second visit, so the latest dialog is still the dismissed one
        // and reads as not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", count(again, R.id.tv_photos_number));
        // The hint can still be opened by hand, with the same panel look.
        AppStart.tapHint(again);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppStart.assertPanel(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reminderRouteThroughTheGateAsksForStorageAndClosesWhenRefused() {
        // A returning user with PIN 1234, so the reminder intent stops at the unlock gate first.
        AppStart.returningUser("1234");
        Intent reminder = new Intent(AppStart.app(), SetupPasswordActivity.class).putExtra("OpenMediaVault", true);
        // Runs the whole route twice through a fresh gate, refusing storage access first and
        // granting it second.
        for (boolean granted : new boolean[]{false, true}) {
            Activity gate = AppStart.open(reminder);
            AppStart.typePin(gate, "1234");
            Activity vault = AppStart.follow();
            assertTrue(vault instanceof MediaVaultActivity);
            ShadowActivity.PermissionsRequest request = shadowOf(vault).getLastRequestedPermission();
            assertEquals(100, request.requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            // Feeds the answer back with code 100 and the same permission array, as the system
            // would.
            vault.onRequestPermissionsResult(100, request.requestedPermissions,
                    new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            // A refusal finishes the vault. A grant keeps it open and turns on the first-hint flag
            // in Prefs.
            assertEquals(!granted, vault.isFinishing());
            assertEquals(granted, Prefs.getInstance(vault).isShowFirstHintMediaVault());
        }
    }
}
