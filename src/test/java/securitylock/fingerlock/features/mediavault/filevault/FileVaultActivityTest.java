/*
 * Robolectric tests of the audio and document vault. They reuse the MediaStore and list helpers of
 * SelectMediaActivityTest and the hidden, confirm and resume helpers of ActivityViewMediaTest.
 * Audio is put in MediaStore's audio collection under Music, documents in the files collection
 * under Documents. hideFromDevice takes the vault's add button to FileHideActivity, ticks rows by
 * title, hides them, then resumes the vault so its list shows them. menu opens a row's popup,
 * fires one item through its listener and confirms the dialog that follows.
 */
package securitylock.fingerlock.features.mediavault.filevault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDatabase;
import securitylock.fingerlock.features.mediapicker.SelectMediaActivityTest;
import securitylock.fingerlock.features.mediavault.ActivityViewMediaTest;
import unnamed.VaultStorage;

@RunWith(AppTestRunner.class)
public class FileVaultActivityTest {

    private static File putAudio(String name) throws Exception {
        // 4096 zero bytes: the track only needs to exist with a size.
        return SelectMediaActivityTest.putMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", name, "audio/mpeg", new byte[4096]);
    }

    private static File putDocument(String name, String mime) throws Exception {
        // The files collection's second path segment is "file", not a media type.
        // MediaStoreProvider stores these rows with media type 0, and a query on this collection
        // matches every row.
        return SelectMediaActivityTest.putMedia(MediaStore.Files.getContentUri("external"), "Documents", name, mime, new byte[1024]);
    }

    private static int count(Activity screen) {
        // Item count of the rv_data list on the given screen.
        return ((RecyclerView) screen.findViewById(R.id.rv_data)).getAdapter().getItemCount();
    }

    /**
     * Rows of the rv_data list, scrolled into view and bound.
     */
    private static View row(Activity screen, int position) {
        return SelectMediaActivityTest.row(screen, R.id.rv_data, position);
    }

    /** From the vault's list, picks rows of the device list by name and hides them. */
    private static void hideFromDevice(Activity vault, String... names) {
        vault.findViewById(R.id.fab_add).performClick();
        Activity device = AppStart.follow();
        assertTrue(device instanceof FileHideActivity);
        // count is read again on each pass. A row whose title is among the names gets its
        // cl_item_file tapped once, which ticks it.
        for (int i = 0; i < count(device); i++) {
            String name = ((TextView) row(device, i).findViewById(R.id.tv_title)).getText().toString();
            if (java.util.Arrays.asList(names).contains(name)) {
                row(device, i).findViewById(R.id.cl_item_file).performClick();
            }
        }
        // Hiding must finish the device list with RESULT_OK, then the vault is resumed so it shows
        // the new rows.
        device.findViewById(R.id.fab_add).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(device.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(device).getResultCode());
        ActivityViewMediaTest.resume(vault);
    }

    private static void menu(Activity vault, int position, int item) {
        row(vault, position).findViewById(R.id.iv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item rather than tapping a menu view.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        ActivityViewMediaTest.confirm();
    }

    @Test
    public void audioFilesAreHiddenFromTheDeviceSearchedAndTheFoundOnePlaysInTheMiniPlayer() throws Exception {
        SelectMediaActivityTest.installMediaStore();
        // Every MediaPlayer source reports a 7000 ms duration and no preparation delay, so
        // playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7000, 0));
        File song = putAudio("song.mp3");
        File podcast = putAudio("podcast.mp3");
        // ringtone.mp3 is left unpicked, to show that only picked files are hidden.
        File ignored = putAudio("ringtone.mp3");
        Activity vault = SelectMediaActivityTest.openVault(R.id.cl_group_audios);
        assertTrue(vault instanceof FileVaultActivity);
        assertEquals(View.VISIBLE, vault.findViewById(R.id.view_empty).getVisibility());
        hideFromDevice(vault, "song.mp3", "podcast.mp3");
        assertFalse(song.exists() || podcast.exists());
        assertTrue(ignored.exists());
        // Two tracks were hidden, so the vault lists two rows.
        assertEquals(2, count(vault));
        // The name column keeps its room beside the row's menu button.
        assertTrue(row(vault, 0).findViewById(R.id.tv_title).getWidth() > 0);
        ((EditText) vault.findViewById(R.id.edt_search)).setText("pod");
        // The search keeps only titles matching "pod", leaving podcast.mp3.
        assertEquals(1, count(vault));
        // Tapping an audio row plays it in the mini player on this screen instead of starting
        // another screen.
        row(vault, 0).findViewById(R.id.cl_item_file).performClick();
        FileVaultActivity player = (FileVaultActivity) vault;
        assertEquals(View.VISIBLE, vault.findViewById(R.id.rl_view_play_media).getVisibility());
        assertEquals("podcast.mp3", ((TextView) vault.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        // The player plays the found file, wherever it sits in the full list.
        assertEquals("podcast.mp3", player.items.get(player.playingPosition).name);
        // The file the player should be reading: the playing item's vaultName plus .IAL in
        // .applockeraudios.
        File hidden = new File(new File(VaultStorage.getRootPath(), ".applockeraudios"),
                player.items.get(player.playingPosition).vaultName + ".IAL");
        // The inner MediaPlayer's source is the vault file's Uri, so the hidden file is played in
        // place.
        assertEquals(DataSource.toDataSource(vault, Uri.fromFile(hidden)), shadowOf(player.mediaPlayer.mediaPlayer).getDataSource());
        // The play/pause button turns playback off.
        vault.findViewById(R.id.iv_play_pause).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
    }

    @Test
    public void documentsOpenFromTheListAndLeaveTheVaultByRestoreOrDelete() throws Exception {
        SelectMediaActivityTest.installMediaStore();
        // Two documents and a song: the files vault's device list must leave the song out.
        putDocument("notes.pdf", "application/pdf");
        putDocument("report.txt", "text/plain");
        putAudio("song.mp3");
        Activity vault = SelectMediaActivityTest.openVault(R.id.cl_group_files);
        vault.findViewById(R.id.fab_add).performClick();
        Activity device = AppStart.follow();
        // Only documents are offered.
        assertEquals(2, count(device));
        // The unused list is closed so hideFromDevice can open a new one.
        device.finish();
        hideFromDevice(vault, "notes.pdf", "report.txt");
        assertEquals(2, count(vault));
        // Row order is not fixed, so the notes row is found by title: 0 if row 0 reads notes.pdf,
        // else 1.
        int notes = "notes.pdf".contentEquals(((TextView) row(vault, 0).findViewById(R.id.tv_title)).getText()) ? 0 : 1;
        row(vault, notes).findViewById(R.id.cl_item_file).performClick();
        // Opening a document starts a chooser that wraps an ACTION_VIEW intent with the document's
        // MIME type and a file that exists.
        Intent chooser = shadowOf(AppStart.app()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(new File(view.getData().getPath()).exists());
        menu(vault, notes, R.id.menu_custom_unlock);
        // Restored documents go directly under VaultStorage.getVaultRoot, keeping their original
        // name.
        File restored = new File(VaultStorage.getVaultRoot(vault), "notes.pdf");
        assertTrue(restored.exists());
        assertEquals(1, count(vault));
        // report.txt, now alone at position 0, is deleted.
        menu(vault, 0, R.id.menu_custom_delete);
        assertEquals(0, MediaVaultDatabase.getInstance(vault).getDao().countItems(3));
        assertEquals(View.VISIBLE, vault.findViewById(R.id.view_empty).getVisibility());
        // No .IAL file is left in .applockerfiles after one restore and one delete.
        assertEquals(0, new File(VaultStorage.getRootPath(), ".applockerfiles").listFiles((d, n) -> n.endsWith(".IAL")).length);
    }

    @Test
    public void longPressSelectsSeveralAudioFilesThatTheButtonPutsBackTogether() throws Exception {
        SelectMediaActivityTest.installMediaStore();
        ActivityViewMediaTest.hidden(".applockeraudios", 2, "song.mp3", "300");
        ActivityViewMediaTest.hidden(".applockeraudios", 2, "podcast.mp3", "301");
        File kept = ActivityViewMediaTest.hidden(".applockeraudios", 2, "ringtone.mp3", "302");
        Activity vault = SelectMediaActivityTest.openVault(R.id.cl_group_audios);
        // A long press starts selection with row 0. The tap on row 1 then ticks it instead of
        // playing it, so the mini player stays hidden.
        row(vault, 0).findViewById(R.id.cl_item_file).performLongClick();
        row(vault, 1).findViewById(R.id.cl_item_file).performClick();
        assertEquals(View.GONE, vault.findViewById(R.id.rl_view_play_media).getVisibility());
        vault.findViewById(R.id.fab_add).performClick();
        ActivityViewMediaTest.confirm();
        assertEquals(1, count(vault));
        // Type 2 is the type these tests give audio; one track is still hidden.
        assertEquals(1, MediaVaultDatabase.getInstance(vault).getDao().countItems(2));
        assertTrue(kept.exists());
        // Restored tracks go under getVaultRoot with their original names.
        assertTrue(new File(VaultStorage.getVaultRoot(vault), "song.mp3").exists());
        assertTrue(new File(VaultStorage.getVaultRoot(vault), "podcast.mp3").exists());
    }
}
