/*
 * Collects the device's video albums from MediaStore on a background thread and hands them to a
 * listener when done. doInBackground walks video rows ordered by bucket name and keeps the first
 * row for each bucket id. It counts that bucket's non-empty videos with countVideosInBucket and,
 * for buckets with at least one, takes the most recently modified video as the cover. The models
 * build up in the albums field, which is returned and passed on by onPostExecute.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashSet;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediapicker.task.OnLoadComplete;

public class AlbumLoadTask extends AsyncTask<Void, Void, ArrayList<MediaVaultModel>> {
    @SuppressLint({"StaticFieldLeak"})
    public Context context;
    public ArrayList<MediaVaultModel> albums = new ArrayList<>();
    /**
     * May be null, in which case the loaded albums are not delivered.
     */
    public OnLoadComplete listener;

    public AlbumLoadTask(Context context, OnLoadComplete listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Any exception from close, including one for a null cursor, is printed and swallowed, so
     * callers can close without checking.
     */
    public void closeCursor(Cursor cursor) {
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the bucket's videos whose _size is above 0, and returns 0 when the query gives null,
     * no rows or an exception.
     */
    public int countVideosInBucket(Context context, long bucketId) {
        int count = 0;
        // Below API 29 the count is read from a count(*) projection
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{" count(*) "}, "bucket_id = " + bucketId + " AND _size > 0 ", null, null);
                if (query != null) {
                    try {
                        if (query.getCount() > 0) {
                            // A count(*) projection yields a single row, so the loop leaves that
                            // one value in count.
                            while (query.moveToNext()) {
                                count = query.getInt(0);
                            }
                        }
                    } catch (Throwable ignored) {
                        closeCursor(query);
                    }
                }
                closeCursor(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }
        // From API 29 the row count of a plain _data query is used as the count.
        try {
            Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "bucket_id = " + bucketId + " AND _size > 0 ", null, null);
            if (query != null) {
                try {
                    if (query.getCount() > 0) {
                        count = query.getCount();
                    }
                } catch (Throwable ignored) {
                    closeCursor(query);
                }
            }
            closeCursor(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public void onPostExecute(ArrayList<MediaVaultModel> arrayList) {
        super.onPostExecute(arrayList);
        OnLoadComplete onLoadComplete = this.listener;
        if (onLoadComplete != null) {
            onLoadComplete.completed(arrayList);
        }
    }

    @Override
    public ArrayList<MediaVaultModel> doInBackground(Void... params) {
        Cursor bucketCursor = null;
        try {
            bucketCursor = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_display_name", "bucket_id"}, null, null, "bucket_display_name asc");
            ArrayList albumNames = new ArrayList();
            HashSet seenBucketIds = new HashSet();
            if (bucketCursor != null && bucketCursor.getCount() > 0) {
                while (bucketCursor.moveToNext()) {
                    if (!isCancelled()) {
                        // Many rows share a bucket, so only the first row seen for each bucket id
                        // makes an album.
                        if (!seenBucketIds.contains(Integer.valueOf(bucketCursor.getInt(1)))) {
                            MediaVaultModel mediaVaultModel = new MediaVaultModel();
                            mediaVaultModel.name = bucketCursor.getString(0);
                            mediaVaultModel.albumId = bucketCursor.getLong(1);
                            mediaVaultModel.mediaType = 1;
                            seenBucketIds.add(Integer.valueOf(bucketCursor.getInt(1)));
                            albumNames.add(mediaVaultModel.name);
                            mediaVaultModel.albumSize = countVideosInBucket(this.context, mediaVaultModel.albumId);
                            // Buckets with no non-empty videos are left out of the result.
                            if (mediaVaultModel.albumSize != 0) {
                                // Newest video of the bucket serves as its cover
                                Cursor latestCursor = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "_size"}, "bucket_id =? AND _size >0", new String[]{String.valueOf(mediaVaultModel.albumId)}, "date_modified DESC");
                                // If the cover query returns no rows, the album is still added,
                                // with path and fileId left unset.
                                if (latestCursor != null && latestCursor.getCount() > 0) {
                                    if (latestCursor.moveToNext()) {
                                        mediaVaultModel.path = latestCursor.getString(0);
                                        mediaVaultModel.fileId = latestCursor.getLong(1);
                                    }
                                }
                                this.albums.add(mediaVaultModel);
                                closeCursor(latestCursor);
                            }
                        }
                    } else {
                        closeCursor(bucketCursor);
                        // Returns null on cancellation; AsyncTask then calls onCancelled instead
                        // of onPostExecute, so the listener is not called.
                        return null;
                    }
                }
            }
            closeCursor(bucketCursor);
        } catch (Exception e) {
            // On any failure the albums gathered so far are still returned.
            e.printStackTrace();
            if (bucketCursor != null) {
                closeCursor(bucketCursor);
            }
        }
        return this.albums;
    }
}
