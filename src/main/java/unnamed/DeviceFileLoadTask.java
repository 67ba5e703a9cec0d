/*
 * Queries the media store off the main thread, turns each usable row into a MediaVaultModel and
 * hands the list to the listener in onPostExecute. isAudio picks both the source and the filter:
 * the audio table with only a size check, or the files table limited to the document MIME types
 * listed below. Rows are sorted by modification date, newest first. A query failure is logged, and
 * the rows read before it, possibly none, are still delivered.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediavault.callback.OnLoadFileDataListener;

/**
 * Lists the device's audio files (media type 2) or documents (media type 3) from the media store,
 * newest first, leaving out entries whose file is missing or empty.
 */
public class DeviceFileLoadTask extends AsyncTask<Void, Void, ArrayList<MediaVaultModel>> {
    /**
     * MIME types treated as documents; each one is bound to one placeholder of the IN clause.
     */
    private static final String[] DOCUMENT_TYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain"};

    @SuppressLint("StaticFieldLeak")
    public final Activity activity;
    public final boolean isAudio;
    public final OnLoadFileDataListener listener;

    public DeviceFileLoadTask(Activity activity, boolean isAudio, OnLoadFileDataListener listener) {
        this.activity = activity;
        this.isAudio = isAudio;
        this.listener = listener;
    }

    @Override
    public ArrayList<MediaVaultModel> doInBackground(Void... voids) {
        ArrayList<MediaVaultModel> files = new ArrayList<>();
        Uri uri;
        String selection;
        String[] args;
        if (isAudio) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.MediaColumns.SIZE + " > 0";
            args = null;
        } else {
            uri = MediaStore.Files.getContentUri("external");
            // One "?" per type keeps the placeholders in step with the argument array; with these
            // eight types the clause reads IN (?,?,?,?,?,?,?,?).
            String[] marks = new String[DOCUMENT_TYPES.length];
            Arrays.fill(marks, "?");
            selection = MediaStore.MediaColumns.SIZE + " > 0 AND " + MediaStore.MediaColumns.MIME_TYPE + " IN (" + TextUtils.join(",", marks) + ")";
            args = DOCUMENT_TYPES;
        }
        // This order fixes the indexes read below: 0 id, 1 path, 2 display name, 3 MIME type, 4
        // modification date.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_MODIFIED};
        // try-with-resources closes the cursor, and a null cursor just ends the loop with an empty
        // list.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // The real file is checked as well as the stored size: a null path, a missing file
                // or a zero-length file is skipped, because File.length returns 0 for a missing
                // file.
                if (path == null || new File(path).length() == 0) {
                    continue;
                }
                MediaVaultModel model = new MediaVaultModel();
                model.fileId = cursor.getLong(0);
                model.path = path;
                // Falls back to the last path segment when the display name is null or empty.
                model.name = TextUtils.isEmpty(cursor.getString(2)) ? new File(path).getName() : cursor.getString(2);
                model.fileType = cursor.getString(3);
                model.date = cursor.getLong(4);
                // Media type 2 marks audio and 3 documents.
                model.mediaType = isAudio ? 2 : 3;
                files.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }

    @Override
    public void onPostExecute(ArrayList<MediaVaultModel> files) {
        super.onPostExecute(files);
        if (listener != null) {
            listener.onSuccess(files);
        }
    }
}
