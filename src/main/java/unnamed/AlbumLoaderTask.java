/*
 * Builds a list of image albums from the device media store on a background thread, then hands it
 * to a listener on the main thread. doInBackground walks every image sorted by bucket name and
 * creates one model per new bucket id. For each model it asks getAlbumSize for the count of images
 * with a positive size, and takes the most recently modified such image as the thumbnail path and
 * file id. Buckets whose count is zero are left out.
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
import java.util.List;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediapicker.task.OnLoadComplete;

public class AlbumLoaderTask extends AsyncTask<Void, Void, ArrayList<MediaVaultModel>>
{
    /**
     * Used from the background thread for every content resolver query; the annotation silences
     * the lint warning about a task holding a Context.
     */
    @SuppressLint("StaticFieldLeak")
    public Context context;

    public OnLoadComplete listener;

    /**
     * Filled by doInBackground and returned as its result, so the listener receives this same
     * list.
     */
    public ArrayList<MediaVaultModel> albums;

    public AlbumLoaderTask(Context context, OnLoadComplete listener)
    {
        this.context = context;
        this.listener = listener;
        albums = new ArrayList<>();
    }

    /**
     * Prints any failure from close instead of throwing it, so callers can close on each exit path
     * without more handling.
     */
    public void closeCursor(Cursor cursor)
    {
        try
        {
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Counts the images in one bucket whose size is above zero; returns 0 when there is no cursor,
     * no row, or the read fails.
     */
    public final int getAlbumSize(Context context, long albumId)
    {
        int count = 0;
        // Before Android Q the provider computes the count through a count(*) projection; from Q
        // on, one column is fetched and the rows are counted here instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            Cursor cursor = context.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{" count(*) "},
                            "bucket_id = " + albumId + " AND _size > 0 ", null, null);
            if (cursor != null)
            {
                try
                {
                    if (cursor.getCount() > 0)
                    {
                        // The count query gives a single row; the loop keeps the value of the last
                        // row read.
                        while (cursor.moveToNext())
                        {
                            count = cursor.getInt(0);
                        }
                    }

                } catch (Throwable e)
                {
                    closeCursor(cursor);
                }
            }
            closeCursor(cursor);
        }
        else
        {
            Cursor cursor = context.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            "bucket_id = " + albumId + " AND _size > 0 ", null, null);
            if (cursor != null)
            {
                try
                {
                    if (cursor.getCount() > 0)
                    {
                        // Each row is one image, so 12 matching images give a size of 12.
                        count = cursor.getCount();
                    }

                } catch (Throwable e)
                {
                    closeCursor(cursor);
                }
            }
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Runs on the main thread; AsyncTask does not call it for a cancelled task, so the null
     * returned on cancellation never reaches the listener.
     */
    @Override
    public void onPostExecute(ArrayList<MediaVaultModel> hiVaultAlbum)
    {
        super.onPostExecute(hiVaultAlbum);

        if (listener != null)
            listener.completed(hiVaultAlbum);

    }

    @Override
    public ArrayList<MediaVaultModel> doInBackground(Void... nothing)
    {
        // One row per image, with only bucket name and id, sorted by name so albums come out
        // alphabetically in order of first appearance.
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.ImageColumns.BUCKET_ID},
                        null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " asc");

        List<String> albumName = new ArrayList<>();
        // Bucket ids already handled; rows (Camera, 5), (Camera, 5), (Screens, 9) give models only
        // for ids 5 and 9.
        HashSet<Integer> hashSet = new HashSet<>();

        if (cursor != null && cursor.getCount() > 0)
        {
            while (cursor.moveToNext())
            {
                try
                {
                    // Checked on every row, so a cancel stops the scan within one row; the main
                    // cursor is closed before leaving.
                    if (isCancelled())
                    {
                        closeCursor(cursor);
                        return null;
                    }
                    final int id = cursor.getInt(1);
                    if (hashSet.contains(id))
                    {
                        continue;
                    }
                    final MediaVaultModel album = new MediaVaultModel();
                    album.name = cursor.getString(0);
                    album.albumId = cursor.getLong(1);

                    // Recorded before the size check, so a bucket found empty is not counted again
                    // for its later rows.
                    hashSet.add(cursor.getInt(1));
                    albumName.add(album.name);
                    album.albumSize = getAlbumSize(context, album.albumId);
                    if (album.albumSize == 0)
                    {
                        continue;
                    }

                    // newest image of the album, used as its thumbnail
                    Cursor cursorThumb = context.getContentResolver()
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{MediaStore.Images.Media.DATA,
                                            MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE},
                                    MediaStore.Images.ImageColumns.BUCKET_ID + " =? AND " + MediaStore.Images.Media.SIZE + " > 0",
                                    new String[]{String.valueOf(album.albumId)},
                                    MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                            );

                    // With no matching row the album is still added, with path and file id left at
                    // the model's defaults.
                    if (cursorThumb != null && cursorThumb.getCount() > 0)
                    {
                        if (cursorThumb.moveToNext())
                        {
                            album.path = cursorThumb.getString(0);
                            album.fileId = cursorThumb.getLong(1);
                        }
                    }
                    albums.add(album);
                    closeCursor(cursorThumb);

                } catch (Exception e)
                {
                    // A failure on one row is printed and the scan goes on with the next row.
                    e.printStackTrace();
                }
            }

        }
        // The list stays empty when the query gives no cursor or no rows.
        closeCursor(cursor);
        return albums;
    }
}
