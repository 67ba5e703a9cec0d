/*
 * Holds one process-wide Room database for the media vault at a fixed path, reached only through
 * getInstance. Under a class lock the call creates the database directory when it is missing and
 * builds a new instance when none exists or the database file is gone, closing the old instance
 * first.
 */
package securitylock.fingerlock.features.database.migrate.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.File;

import unnamed.VaultPaths;

public abstract class MediaVaultDatabase extends RoomDatabase {
    public static volatile MediaVaultDatabase instance;

    public abstract MediaVaultDAO getDao();

    public static MediaVaultDatabase getInstance(Context context) {
        synchronized (MediaVaultDatabase.class) {
            File saveKeyFile = new File(VaultPaths.DATABASE_DIR);
            if (!saveKeyFile.exists()) {
                saveKeyFile.mkdirs();
            }

            // Reopen the database when its file was removed in the meantime
            File saveKeyData = new File(VaultPaths.DATABASE_PATH);
            if (instance == null || !saveKeyData.exists()) {
                if (instance != null) {
                    instance.close();
                }
                RoomDatabase.Builder<MediaVaultDatabase> builder = Room.databaseBuilder(context, MediaVaultDatabase.class, VaultPaths.DATABASE_PATH);

                // Room otherwise throws when a query runs on the main thread; with this, callers
                // may query synchronously.
                builder.allowMainThreadQueries();

                instance = (MediaVaultDatabase) builder.build();

            }

        }
        return instance;
    }
}
