/*
 * Adds and removes MediaStore entries for a MediaVaultModel. The collection is chosen from
 * mediaType: 0 images, 1 video, 2 audio; any other value goes to the generic files table on
 * insert, while delete handles only 3. Inserts store the name, file path, modification date and
 * MIME type. Deletes match the row by fileId on _ID. Every resolver call sits in a try block that
 * prints and swallows the exception, so callers get no signal of success or failure.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;

public class MediaStoreHelper {

    /**
     * Each branch builds its own ContentValues; the date field is boxed as a Long for
     * DATE_MODIFIED.
     */
    public static void insertIntoMediaStore(Context context, MediaVaultModel mediaVaultModel, String savePath, String fileName) {
        try {
            if (mediaVaultModel.mediaType == 1) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                // Video and image rows use a wildcard MIME type, while audio and generic rows take
                // fileType from the model.
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                values.put(MediaStore.Video.Media.DATA, savePath);
                values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(mediaVaultModel.date));
                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else if (mediaVaultModel.mediaType == 0) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.DATA, savePath);
                values.put(MediaStore.Images.Media.DATE_MODIFIED, Long.valueOf(mediaVaultModel.date));
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else if (mediaVaultModel.mediaType == 2) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Audio.Media.MIME_TYPE, mediaVaultModel.fileType);
                values.put(MediaStore.Audio.Media.DATA, savePath);
                values.put(MediaStore.Audio.Media.DATE_MODIFIED, Long.valueOf(mediaVaultModel.date));
                context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                ContentValues values = new ContentValues();
                // The generic files branch sets TITLE instead of DISPLAY_NAME.
                values.put(MediaStore.Files.FileColumns.TITLE, fileName);
                values.put(MediaStore.Files.FileColumns.DATA, savePath);
                values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, Long.valueOf(mediaVaultModel.date));
                values.put(MediaStore.Files.FileColumns.MIME_TYPE, mediaVaultModel.fileType);
                // getContentUri("external") addresses the files table on the external volume,
                // which spans all media kinds.
                context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only types 0 to 3 are handled; any other mediaType deletes nothing and raises nothing.
     */
    public static void deleteByType(Context context, MediaVaultModel mediaVaultModel) {
        switch (mediaVaultModel.mediaType) {
            case 0:
                deleteImage(context, mediaVaultModel);
                break;
            case 1:
                deleteVideo(context, mediaVaultModel);
                break;
            case 2:
                deleteAudio(context, mediaVaultModel);
                break;
            case 3:
                deleteFile(context, mediaVaultModel);
                break;
        }
    }

    public static void deleteImage(Context context, MediaVaultModel mediaVaultModel) {
        try {
            // fileId is bound as a selection argument for the _ID match, so only the row with that
            // id can be removed; an unknown id deletes nothing.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + " = ?", new String[]{String.valueOf(mediaVaultModel.fileId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteVideo(Context context, MediaVaultModel mediaVaultModel) {
        try {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + " = ?", new String[]{String.valueOf(mediaVaultModel.fileId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteAudio(Context context, MediaVaultModel mediaVaultModel) {
        try {
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + " = ?", new String[]{String.valueOf(mediaVaultModel.fileId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(Context context, MediaVaultModel mediaVaultModel) {
        try {
            // Because the files table covers all media kinds, this removes the row with that _ID
            // whatever its kind.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns._ID + " = ?", new String[]{String.valueOf(mediaVaultModel.fileId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
