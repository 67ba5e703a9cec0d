/*
 * Robolectric tests of the hidden-media viewer and of multi-select in the vault grid, starting
 * from media that is already hidden. hidden writes a vault file whose bytes are the original name
 * and inserts the matching database row. A restored file can then be recognised by reading that
 * name back. confirm and resume are also used by FileVaultActivityTest. Each test calls
 * SelectMediaActivityTest.installMediaStore first, so the vault folder starts empty.
 */
package securitylock.fingerlock.features.mediavault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDatabase;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediapicker.SelectMediaActivityTest;
import unnamed.VaultStorage;

@RunWith(AppTestRunner.class)
public class ActivityViewMediaTest {

    /** What hiding leaves for a file: its content in the vault folder as <vaultName>.IAL, and its row. */
    public static File hidden(String folder, int type, String name, String vaultName) throws Exception {
        // vaultName is the file's name inside the vault folder, such as .applockerpics or
        // .applockervideo.
        File file = new File(new File(VaultStorage.getRootPath(), folder), vaultName + ".IAL");
        file.getParentFile().mkdirs();
        // The content is the original name's bytes, so a restored file can be matched to its
        // source by reading it.
        Files.write(file.toPath(), name.getBytes());
        MediaVaultModel model = new MediaVaultModel();
        model.name = name;
        model.vaultName = vaultName;
        // type follows these tests' use: 0 photos, 1 videos, 2 audio, 3 documents.
        model.mediaType = type;
        // The recorded original path is DCIM/Camera under external storage, though no file is
        // written there.
        model.path = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name).getPath();
        MediaVaultDatabase.getInstance(AppStart.app()).getDao().insertItem(model);
        return file;
    }

    /** Taps the positive button of the dialog on screen. */
    public static void confirm() {
        // Expects the latest dialog to have tv_positive_button. Idling lets the action it starts
        // complete before the caller checks results.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screen comes back to the front. */
    public static void resume(Activity activity) {
        // Runs onResume directly, with no pause before it, so a screen that refreshes on resume
        // shows changes made while another screen was in front.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        ShadowLooper.idleMainLooper();
    }

    private static File restored(String name) {
        // Restored files are expected in a folder named by the app_name string at the root of
        // external storage.
        return new File(new File(Environment.getExternalStorageDirectory(), AppStart.app().getString(R.string.app_name)), name);
    }

    @Test
    public void viewerShowsInfoPutsOnePhotoBackAndDeletesAnother() throws Exception {
        SelectMediaActivityTest.installMediaStore();
        File beach = hidden(".applockerpics", 0, "beach.jpg", "100");
        File garden = hidden(".applockerpics", 0, "garden.jpg", "101");
        Activity grid = SelectMediaActivityTest.openVault(R.id.cl_group_photos);
        // Row 0 is beach.jpg, the first row inserted.
        Activity viewer = SelectMediaActivityTest.openRow(grid, R.id.view_data_vault, 0);
        assertTrue(viewer instanceof ActivityViewMedia);
        assertEquals("beach.jpg", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        viewer.findViewById(R.id.fl_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("beach.jpg", ((TextView) info.findViewById(R.id.tv_file_name)).getText().toString());
        // The info dialog shows the original path that hidden recorded.
        assertTrue(((TextView) info.findViewById(R.id.tv_file_path)).getText().toString().endsWith("DCIM/Camera/beach.jpg"));
        info.dismiss();
        viewer.findViewById(R.id.fl_unlock).performClick();
        // Unlocking, once confirmed, moves the file back with its original content and closes the
        // viewer.
        confirm();
        assertFalse(beach.exists());
        assertEquals("beach.jpg", new String(Files.readAllBytes(restored("beach.jpg").toPath())));
        assertTrue(viewer.isFinishing());
        resume(grid);
        // After the grid resumes, garden.jpg is the only row left, now at position 0.
        Activity next = SelectMediaActivityTest.openRow(grid, R.id.view_data_vault, 0);
        assertEquals("garden.jpg", ((TextView) next.findViewById(R.id.tv_title)).getText().toString());
        next.findViewById(R.id.fl_delete).performClick();
        confirm();
        // Deleting removes the vault file and its row, and writes nothing to the restore folder.
        assertFalse(garden.exists() || restored("garden.jpg").exists());
        assertEquals(0, MediaVaultDatabase.getInstance(grid).getDao().countItems(0));
        resume(grid);
        // With no rows left, the grid shows its empty view.
        assertEquals(View.VISIBLE, grid.findViewById(R.id.view_empty).getVisibility());
    }

    @Test
    public void hiddenVideoPlaysOnThePlayerAndBackStopsItBeforeLeaving() throws Exception {
        SelectMediaActivityTest.installMediaStore();
        File clip = hidden(".applockervideo", 1, "clip.mp4", "200");
        Activity grid = SelectMediaActivityTest.openVault(R.id.cl_group_videos);
        Activity viewer = SelectMediaActivityTest.openRow(grid, R.id.view_data_vault, 0);
        // The viewer's pager is reached through row, which falls back to the container's first
        // child as the list.
        View page = SelectMediaActivityTest.row(viewer, R.id.vp_hide_pics, 0);
        page.findViewById(R.id.iv_media_play).performClick();
        // Here the PlayerView's surface is a VideoView. Its shadow records the path it was given,
        // which must be the vault file itself, not a copy.
        VideoView video = (VideoView) ((com.google.android.exoplayer2.ui.PlayerView) page.findViewById(R.id.pv_media_video)).getVideoSurfaceView();
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // The first back stops playback and keeps the viewer open; only the second back leaves.
        viewer.onBackPressed();
        assertFalse(video.isPlaying());
        assertFalse(viewer.isFinishing());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void longPressStartsASelectionThatTheButtonPutsBackTogether() throws Exception {
        SelectMediaActivityTest.installMediaStore();
        hidden(".applockerpics", 0, "beach.jpg", "100");
        hidden(".applockerpics", 0, "garden.jpg", "101");
        File kept = hidden(".applockerpics", 0, "street.jpg", "102");
        Activity grid = SelectMediaActivityTest.openVault(R.id.cl_group_photos);
        // A long press on row 0 starts selection mode with that row ticked.
        SelectMediaActivityTest.row(grid, R.id.view_data_vault, 0).findViewById(R.id.view_item_container).performLongClick();
        ShadowLooper.idleMainLooper();
        // In selection mode this tap ticks row 1 instead of opening the viewer; the null next
        // start below shows no screen opened.
        SelectMediaActivityTest.row(grid, R.id.view_data_vault, 1).findViewById(R.id.view_item_container).performClick();
        assertEquals(null, AppStart.nextStarted());
        // With a selection active, fab_add restores the selected items once confirmed.
        grid.findViewById(R.id.fab_add).performClick();
        confirm();
        assertTrue(restored("beach.jpg").exists() && restored("garden.jpg").exists());
        assertTrue(kept.exists());
        // Only street.jpg is left in the grid.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) grid.findViewById(R.id.view_data_vault)).getAdapter().getItemCount());
    }
}
