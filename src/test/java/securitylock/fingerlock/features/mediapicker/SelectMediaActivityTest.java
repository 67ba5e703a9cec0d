/*
 * Robolectric tests that drive the photo and video vault through the app's own screens. A fake
 * MediaStore provider, backed by an in-memory SQLite table, gives the album list and the picker
 * real rows that point at real files. Each test calls installMediaStore first. That empties the
 * vault folder, registers the provider and makes AsyncTasks run in place. putMedia, putPhoto and
 * putVideo then seed storage and MediaStore. openVault, row and openRow walk the UI, with
 * AppStart.follow used after a tap to get the screen it started. The static helpers are shared by
 * the other vault test classes.
 */
package securitylock.fingerlock.features.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultDatabase;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivityTest;
import securitylock.fingerlock.features.mediavault.VaultMediasActivity;
import unnamed.VaultStorage;

@RunWith(AppTestRunner.class)
public class SelectMediaActivityTest {

    /**
     * MediaStore as this legacy-storage app sees it: one table of files; the images, video and audio
     * collections are its rows of one media type; rows keep the path they were given and the album
     * (bucket) of their folder.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * In-memory database: SQLiteDatabase.create(null) keeps no file, so each provider instance
         * that Robolectric sets up starts with no rows.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Holds only the MediaStore columns that the app and these helpers touch. _id
            // autoincrements, so each insert gets a fresh id, which insert appends to the Uri it
            // returns.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " title TEXT, mime_type TEXT, _size INTEGER, date_modified INTEGER, bucket_id TEXT,"
                    + " bucket_display_name TEXT, media_type INTEGER)");
            return true;
        }

        private static String where(Uri uri, String selection) {
            String type = uri.getPathSegments().get(1);
            String where = type.equals("images") ? "media_type = 1" : type.equals("audio") ? "media_type = 2"
                    : type.equals("video") ? "media_type = 3" : "1";
            if (uri.getPathSegments().size() > 3) {
                where += " AND _id = " + ContentUris.parseId(uri);
            }
            // The caller's selection is wrapped in parentheses, so an OR inside it cannot escape
            // the media-type filter.
            return selection == null ? where : where + " AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection args pass straight through, so the ? placeholder used by inMediaStore is
            // bound here.
            return db.query("files", projection, where(uri, selection), args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the caller's values and adds the columns a real MediaStore fills in itself:
            // the media type from the Uri, and the album from the file's folder.
            ContentValues row = new ContentValues(values);
            String type = uri.getPathSegments().get(1);
            row.put("media_type", type.equals("images") ? 1 : type.equals("audio") ? 2 : type.equals("video") ? 3 : 0);
            // Requires a DATA path that has a parent folder; putMedia always gives one.
            File folder = new File(values.getAsString(MediaStore.MediaColumns.DATA)).getParentFile();
            // The bucket id is the hash of the lowercased folder path. Every file put in one
            // folder, such as DCIM/Camera, therefore shares one album, whatever the case of the
            // path.
            row.put("bucket_id", String.valueOf(folder.getPath().toLowerCase().hashCode()));
            row.put("bucket_display_name", folder.getName());
            // db.insert returns the new row id, which becomes the item Uri.
            return ContentUris.withAppendedId(uri, db.insert("files", null, row));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any Uri.
            return null;
        }
    }

    /**
     * The vault folder is fixed when its class loads, so it outlives the storage of the test that
     * loaded it: each test starts with it empty.
     */
    public static void emptyVault() throws IOException {
        // The same root path is used on every call, so files hidden by an earlier test would
        // otherwise still be there.
        File root = new File(VaultStorage.getRootPath());
        if (root.exists()) {
            // The try-with-resources closes the stream Files.walk opens over the directory tree.
            try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(root.toPath())) {
                // Reverse path order puts each child before its parent, so every folder is already
                // empty when its turn to be deleted comes. The root itself goes last.
                paths.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }

    /** The device's MediaStore and an empty vault; AsyncTasks run in place so their results are there on the next idle. */
    public static void installMediaStore() throws IOException {
        // Emptying comes first, so the vault counts asserted later hold only what this test hid.
        emptyVault();
        // Registers the provider under the MediaStore authority, so the app's content resolver
        // queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Runnable::run executes each background task at once, on the thread that submits it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Puts a real file on the device's storage and its row in MediaStore; returns the file. */
    public static File putMedia(Uri collection, String folder, String name, String mime, byte[] bytes)
            throws IOException {
        // The file goes under the emulated external storage, in the given folder. mkdirs creates
        // missing folders, and the write replaces any file of the same name.
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.SIZE, bytes.length);
        // DATE_MODIFIED is in seconds, so the file's millisecond time is divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        // The insert goes through the app's resolver and reaches MediaStoreProvider only after
        // installMediaStore has registered it.
        AppStart.app().getContentResolver().insert(collection, values);
        return file;
    }

    /** A photo in the camera album. */
    public static File putPhoto(String name) throws IOException {
        // A blank 90 by 160 bitmap, compressed to JPEG at quality 90, gives real image bytes that
        // a decoder can read for thumbnails.
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", name, "image/jpeg", out.toByteArray());
    }

    /** A row of a screen's list, bound and laid out. */
    public static View row(Activity screen, int list, int position) {
        // Idles first so pending adapter updates and posted work finish before the list is looked
        // up.
        ShadowLooper.idleMainLooper();
        View view = screen.findViewById(list);
        // The id names either the RecyclerView itself or a container whose first child is the
        // list.
        RecyclerView rows = view instanceof RecyclerView ? (RecyclerView) view : (RecyclerView) ((ViewGroup) view).getChildAt(0);
        // Scrolling brings the position into the laid-out range. The second idle runs that layout,
        // so findViewHolderForAdapterPosition finds rows that were off screen.
        rows.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an album or media row and opens the screen it starts. */
    public static Activity openRow(Activity screen, int list, int position) {
        View row = row(screen, list, position);
        (row.getId() == R.id.view_item_container ? row : row.findViewById(R.id.view_item_container)).performClick();
        // The click lands on the row when its root is the item container, or else on the container
        // inside it.
        return AppStart.follow();
    }

    /** A video in the clips album. */
    public static File putVideo(String name) throws IOException {
        // 2048 zero bytes: the clip only needs to exist and have a size.
        return putMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Clips", name, "video/mp4", new byte[2048]);
    }

    /** Opens the photo or video vault from the app's start. */
    public static Activity openVault(int group) throws ReflectiveOperationException {
        // Reaches the vault screen by the path of the lock screen manager test. The dialog shown
        // on arrival is dismissed before a group tile is tapped.
        Activity vault = FkLockScreenManagerActivityTest.openFromAdvance(R.id.ll_media_vault);
        ShadowDialog.getLatestDialog().dismiss();
        // group is a tile of the vault screen, such as cl_group_photos, cl_group_videos,
        // cl_group_audios or cl_group_files.
        vault.findViewById(group).performClick();
        return AppStart.follow();
    }

    /**
     * Looks a row up by its exact DATA path. The collection's media-type filter also applies, so a
     * file stored under another collection is not found.
     */
    private static boolean inMediaStore(Uri collection, File file) {
        try (Cursor cursor = AppStart.app().getContentResolver().query(collection, null,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getPath()}, null)) {
            return cursor.getCount() > 0;
        }
    }

    /**
     * Lists only the .IAL files of a vault subfolder, such as .applockerpics.
     */
    private static File[] vaultFiles(String folder) {
        return new File(VaultStorage.getRootPath(), folder).listFiles((dir, name) -> name.endsWith(".IAL"));
    }

    @Test
    public void selectAllHidesEveryPhotoOfTheAlbumIntoTheVault() throws Exception {
        installMediaStore();
        File beach = putPhoto("beach.jpg");
        File garden = putPhoto("garden.jpg");
        Activity photos = openVault(R.id.cl_group_photos);
        assertTrue(photos instanceof VaultMediasActivity);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.view_empty).getVisibility());
        photos.findViewById(R.id.fab_add).performClick();
        Activity albums = AppStart.follow();
        // Both photos were put in DCIM/Camera, so they share the one album at position 0.
        Activity picker = openRow(albums, R.id.rv_media_folder, 0);
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.rv_data_media)).getAdapter().getItemCount());
        // Check-all ticks every photo in the album, and the counter shows the total in
        // parentheses.
        picker.findViewById(R.id.cb_check_all).performClick();
        assertEquals("(2)", ((TextView) picker.findViewById(R.id.tv_size)).getText().toString());
        picker.findViewById(R.id.fab_add).performClick();
        // Idling lets the hiding task's result reach the main thread before the files are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(beach.exists() || garden.exists());
        // Each hidden photo leaves one .IAL file in .applockerpics.
        assertEquals(2, vaultFiles(".applockerpics").length);
        assertFalse(inMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, beach));
        // Each row keeps where its photo came from.
        List<MediaVaultModel> rows = MediaVaultDatabase.getInstance(picker).getDao().getItemsByType(0);
        assertEquals(2, rows.size());
        // Row order is not fixed, so the check passes for either order of the two original paths.
        assertTrue(rows.get(0).path.equals(beach.getPath()) ? rows.get(1).path.equals(garden.getPath()) : rows.get(0).path.equals(garden.getPath()));
        assertTrue(picker.isFinishing());
        // The picker has finished, so the screen that follows is the photo vault it returns to.
        Activity back = AppStart.follow();
        assertTrue(back instanceof VaultMediasActivity);
        assertEquals(2, ((RecyclerView) back.findViewById(R.id.view_data_vault)).getAdapter().getItemCount());
        // With two items listed, the empty view is hidden.
        assertEquals(View.GONE, back.findViewById(R.id.view_empty).getVisibility());
    }

    @Test
    public void videoAlbumIsMarkedAndOnlyTheTickedVideoIsHiddenThenTheVideoVaultReopens() throws Exception {
        installMediaStore();
        File photo = putPhoto("beach.jpg");
        File clip = putVideo("clip.mp4");
        // One photo and two clips: the video vault's album list must leave the photo album out.
        File other = putVideo("other.mp4");
        Activity videos = openVault(R.id.cl_group_videos);
        videos.findViewById(R.id.fab_add).performClick();
        Activity albums = AppStart.follow();
        assertEquals(1, ((RecyclerView) albums.findViewById(R.id.rv_media_folder)).getAdapter().getItemCount());
        // iv_type_media marks the album row as holding videos.
        assertEquals(View.VISIBLE, row(albums, R.id.rv_media_folder, 0).findViewById(R.id.iv_type_media).getVisibility());
        Activity picker = openRow(albums, R.id.rv_media_folder, 0);
        TextView size = picker.findViewById(R.id.tv_size);
        View first = row(picker, R.id.rv_data_media, 0).findViewById(R.id.view_item_container);
        View second = row(picker, R.id.rv_data_media, 1).findViewById(R.id.view_item_container);
        // Ticking both rows, then tapping the first again, leaves only the second ticked, because
        // each tap toggles a row.
        first.performClick();
        second.performClick();
        assertEquals("(2)", size.getText().toString());
        first.performClick();
        assertEquals("(1)", size.getText().toString());
        picker.findViewById(R.id.fab_add).performClick();
        ShadowLooper.idleMainLooper();
        // Only the ticked clip is hidden, into .applockervideo.
        assertEquals(1, vaultFiles(".applockervideo").length);
        // Which clip is hidden depends on row order, so only the number left on the device is
        // checked.
        assertEquals(1, (clip.exists() ? 1 : 0) + (other.exists() ? 1 : 0));
        // The photo in its own album is untouched.
        assertTrue(photo.exists());
        // Type 1 is the type these tests give videos in the vault database.
        assertEquals(1, MediaVaultDatabase.getInstance(picker).getDao().countItems(1));
        Activity back = AppStart.follow();
        // The screen the picker returns to is the video vault, titled with applock_videos.
        assertEquals(picker.getString(R.string.applock_videos), ((TextView) back.findViewById(R.id.tv_title)).getText().toString());
        View shown = row(back, R.id.view_data_vault, 0);
        // Video rows show a play thumbnail over the image.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_play_thumb).getVisibility());
    }
}
