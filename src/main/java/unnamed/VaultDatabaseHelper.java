/*
 * Opens one SQLite database at a fixed path on external storage and creates four vault tables for
 * pictures, videos, audio and other files. Callers get a shared helper through getInstance, which
 * holds it only weakly and builds a new one when the old helper was collected or the database file
 * has been removed. Each helper owns four query objects built with itself, so they act on the same
 * database.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.lang.ref.WeakReference;

import securitylock.fingerlock.features.database.DatabaseQueryAudios;
import securitylock.fingerlock.features.database.DatabaseQueryFiles;
import securitylock.fingerlock.features.database.DatabaseQueryPics;
import securitylock.fingerlock.features.database.DatabaseQueryVideos;
import securitylock.fingerlock.models.ModelFiles;
import securitylock.fingerlock.models.ModelPics;

public class VaultDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each path is built from the one before it, so the database file ends up at the app folder,
     * then ".db", then "database".
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory() + File.separator;
    public static final String appFolder = storageRoot + "SecurityApplock" + File.separator;
    public static final String databasePath = appFolder + ".db" + File.separator + "database";
    /**
     * Read and replaced only inside getInstance's class lock.
     */
    public static WeakReference<VaultDatabaseHelper> instanceRef;

    public DatabaseQueryPics<ModelPics> picsQuery = new PicsQuery(this);
    public DatabaseQueryVideos<ModelPics> videosQuery = new VaultVideoDao(this);
    public DatabaseQueryAudios<ModelFiles> audiosQuery = new AudioFilesDao(this);
    public DatabaseQueryFiles<ModelFiles> filesQuery = new FilesQuery(this);

    public VaultDatabaseHelper(Context context) {
        super(context, databasePath, null, 1);
    }

    /**
     * The class lock keeps two threads from creating separate helpers at once. mkdirs creates only
     * the app folder, not the ".db" folder below it.
     */
    public static VaultDatabaseHelper getInstance(Context context) {
        synchronized (VaultDatabaseHelper.class) {
            File appDir = new File(appFolder);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // Recreate the helper if it was collected or the database file is gone
            VaultDatabaseHelper helper = instanceRef == null ? null : instanceRef.get();
            if (helper == null || !new File(databasePath).exists()) {
                // The application context keeps the long-lived helper from holding on to an
                // Activity.
                helper = new VaultDatabaseHelper(context.getApplicationContext());
                instanceRef = new WeakReference<>(helper);
            }
            return helper;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        createTables(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // ignored
    }

    public final void createTables(SQLiteDatabase database) {
        // The pictures and videos tables share one schema, and the audio and files tables share
        // another; IF NOT EXISTS lets this run again without error.
        database.execSQL("CREATE TABLE IF NOT EXISTS  table_pics_vault_manager " + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "id_pics LONG," + "path_album TEXT," + "name TEXT," + "is_video TEXT," + "date TEXT" + ");");
        database.execSQL("CREATE TABLE IF NOT EXISTS  table_videos_vault_manager " + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "id_pics LONG," + "path_album TEXT," + "name TEXT," + "is_video TEXT," + "date TEXT" + ");");
        database.execSQL("CREATE TABLE IF NOT EXISTS  table_audios_vault_manager " + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "id_files LONG," + "path_album TEXT," + "name TEXT," + "file_type TEXT," + "is_audio TEXT," + "date TEXT" + ");");
        database.execSQL("CREATE TABLE IF NOT EXISTS  table_files_vault_manager " + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "id_files LONG," + "path_album TEXT," + "name TEXT," + "file_type TEXT," + "is_audio TEXT," + "date TEXT" + ");");
    }

    /**
     * The fields are public and mutable; if one is set to null, its getter returns a new query
     * object on each call without storing it.
     */
    public DatabaseQueryPics<ModelPics> getPicsQuery() {
        return this.picsQuery == null ? new PicsQuery(this) : this.picsQuery;
    }

    public DatabaseQueryVideos<ModelPics> getVideosQuery() {
        return this.videosQuery == null ? new VaultVideoDao(this) : this.videosQuery;
    }

    public DatabaseQueryAudios<ModelFiles> getAudiosQuery() {
        return this.audiosQuery == null ? new AudioFilesDao(this) : this.audiosQuery;
    }

    public DatabaseQueryFiles<ModelFiles> getFilesQuery() {
        return this.filesQuery == null ? new FilesQuery(this) : this.filesQuery;
    }
}
