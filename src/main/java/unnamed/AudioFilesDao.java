/*
 * Keeps the rows of table_audios_vault_manager in SQLite and converts between those rows and
 * ModelFiles objects. save turns one model into a row keyed by the model's own id. getAll reads
 * every row back into new models, newest date first. delete and deleteLongId remove the rows whose
 * id_files column matches the given id. The methods share no state except the helper.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.features.database.DatabaseQueryAudios;
import securitylock.fingerlock.models.ModelFiles;

/**
 * Each call opens the writable database and closes it before returning. Exceptions are printed; a
 * failed save returns false and other failures are thrown on to the caller.
 */
public class AudioFilesDao implements DatabaseQueryAudios<ModelFiles> {
    /**
     * Supplies the database; each operation asks it again for a writable database instead of
     * holding one open.
     */
    public VaultDatabaseHelper databaseHelper;

    public AudioFilesDao(VaultDatabaseHelper vaultDatabaseHelper) {
        this.databaseHelper = vaultDatabaseHelper;
    }

    @Override // securitylock.fingerlock.features.database.DatabaseQueryAudios
    public void destroy() {
    }

    @Override // securitylock.fingerlock.features.database.DatabaseQueryAudios
    public void delete(int id) {
        try {
            SQLiteDatabase writableDatabase = this.databaseHelper.getWritableDatabase();
            // Removes every row whose id_files equals id; matching no rows is not an error, and
            // the deleted-row count is not used.
            writableDatabase.delete("table_audios_vault_manager", "id_files=" + id, null);
            writableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The method declares no checked exceptions, so the failure is rethrown wrapped in an
            // unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override // securitylock.fingerlock.features.database.DatabaseQueryAudios
    public ModelFiles get(int id) {
        return null;
    }

    @Override // securitylock.fingerlock.features.database.DatabaseQueryAudios
    public ModelFiles getFirst() {
        return null;
    }

    @Override // securitylock.fingerlock.features.database.DatabaseQueryAudios
    public void update(int id, ModelFiles modelFiles) {
    }

    @Override // securitylock.fingerlock.features.database.DatabaseQueryAudios
    public void deleteLongId(long id) {
        try {
            SQLiteDatabase writableDatabase = this.databaseHelper.getWritableDatabase();
            // Same row match as delete, but takes a long to fit the long ids that getAll reads
            // from id_files.
            writableDatabase.delete("table_audios_vault_manager", "id_files=" + id, null);
            writableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override // securitylock.fingerlock.features.database.DatabaseQueryAudios
    public List<ModelFiles> getAll() {
        ArrayList arrayList = new ArrayList();
        try {
            SQLiteDatabase writableDatabase = this.databaseHelper.getWritableDatabase();
            // Sorting by date descending puts the most recent entry first; for example, dates 100,
            // 300 and 200 come back as 300, 200, 100.
            Cursor query = writableDatabase.query("table_audios_vault_manager", new String[]{"id_files", "path_album", "name", "file_type", "date", "is_audio"}, null, null, null, null, " date DESC ");
            // An empty table skips the loop and returns an empty list, not null.
            if (query != null && query.getCount() > 0) {
                while (query.moveToNext()) {
                    ModelFiles modelFiles = new ModelFiles();
                    // Each column is looked up by name, so reordering the projection array does
                    // not break the mapping.
                    modelFiles.setmIdFile(query.getLong(query.getColumnIndex("id_files")));
                    modelFiles.setPath(query.getString(query.getColumnIndex("path_album")));
                    modelFiles.setName(query.getString(query.getColumnIndex("name")));
                    modelFiles.setFileType(query.getString(query.getColumnIndex("file_type")));
                    modelFiles.setDate(query.getLong(query.getColumnIndex("date")));
                    // is_audio holds text; Boolean.valueOf gives true only for "true" in any
                    // letter case, so any other text or null reads as false.
                    modelFiles.setAudio(Boolean.valueOf(query.getString(query.getColumnIndex("is_audio"))));
                    arrayList.add(modelFiles);
                }
            }
            query.close();
            writableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return arrayList;
    }

    @Override // securitylock.fingerlock.features.database.DatabaseQueryAudios
    public boolean save(ModelFiles modelFiles) {
        try {
            ContentValues contentValues = new ContentValues();
            // The row key comes from the model rather than being generated by the database.
            contentValues.put("id_files", Long.valueOf(modelFiles.getmIdFile()));
            contentValues.put("path_album", modelFiles.getPath());
            contentValues.put("name", modelFiles.getName());
            contentValues.put("file_type", modelFiles.getFileType());
            // The flag is stored as its string form, which getAll parses back with
            // Boolean.valueOf.
            contentValues.put("is_audio", String.valueOf(modelFiles.isAudio()));
            contentValues.put("date", Long.valueOf(modelFiles.getDate()));
            SQLiteDatabase writableDatabase = this.databaseHelper.getWritableDatabase();
            long insert = writableDatabase.insert("table_audios_vault_manager", null, contentValues);
            writableDatabase.close();
            // SQLiteDatabase.insert returns the new row id or -1 on failure; any id of zero or
            // below is reported as false.
            if (insert <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
