package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * A file reached through the media store's files table, for storage (such as an SD card) that
 * plain file calls cannot write to.
 */
public class ResolverFile {
    private final ContentResolver resolver;
    private final File file;
    private final Uri filesUri = MediaStore.Files.getContentUri("external");

    public ResolverFile(ContentResolver resolver, File file) {
        this.resolver = resolver;
        this.file = file;
    }

    public boolean delete() {
        if (!file.exists()) {
            return true;
        }
        resolver.delete(filesUri, MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});
        return !file.exists();
    }

    /**
     * Makes the file a folder: the media store creates the parents of a row it inserts, and the
     * placeholder row is removed again.
     */
    public boolean create() {
        if (file.isDirectory()) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, new File(file, ".placeholder").getAbsolutePath());
        Uri uri = resolver.insert(filesUri, values);
        if (uri != null) {
            resolver.delete(uri, null, null);
        }
        return file.isDirectory();
    }

    public OutputStream openOutputStream() throws FileNotFoundException {
        Uri uri = null;
        Cursor cursor = resolver.query(filesUri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = Uri.withAppendedPath(filesUri, String.valueOf(cursor.getLong(0)));
            }
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            uri = resolver.insert(filesUri, values);
        }
        if (uri == null) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        return resolver.openOutputStream(uri);
    }
}
