/*
 * Reads and writes the document rows of table_files_vault_manager through VaultDatabaseHelper,
 * opening a writable database for each call and closing it afterwards. getAll returns every row,
 * newest first. save inserts one row. delete and deleteLongId remove rows by id_files.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.features.database.DatabaseQueryFiles;
import securitylock.fingerlock.models.ModelFiles;

/**
 * The legacy vault's document table, read and written like AudioFilesDao does its audio table.
 */
public class FilesQuery implements DatabaseQueryFiles<ModelFiles> {
    public VaultDatabaseHelper databaseHelper;

    public FilesQuery(VaultDatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void delete(int id) {
        // The int id is widened to long, so both delete paths run the same statement.
        deleteLongId(id);
    }

    @Override
    public ModelFiles get(int id) {
        return null;
    }

    @Override
    public ModelFiles getFirst() {
        return null;
    }

    @Override
    public void update(int id, ModelFiles modelFiles) {
    }

    @Override
    public void deleteLongId(long id) {
        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // The id is a bound argument; an id with no matching row deletes nothing.
            db.delete("table_files_vault_manager", "id_files = ?", new String[]{String.valueOf(id)});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Read and delete failures are rethrown unchecked, while save reports them as false.
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<ModelFiles> getAll() {
        List<ModelFiles> list = new ArrayList<>();
        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // The column order fixes the cursor indexes below, and "date DESC" puts the newest
            // first.
            Cursor cursor = db.query("table_files_vault_manager", new String[]{"id_files", "path_album", "name", "file_type", "date", "is_audio"},
                    null, null, null, null, " date DESC ");
            while (cursor.moveToNext()) {
                ModelFiles model = new ModelFiles();
                model.setmIdFile(cursor.getLong(0));
                model.setPath(cursor.getString(1));
                model.setName(cursor.getString(2));
                model.setFileType(cursor.getString(3));
                model.setDate(cursor.getLong(4));
                // is_audio is stored as the text "true" or "false"; Boolean.valueOf maps anything
                // but "true" (in any letter case), null included, to false.
                model.setAudio(Boolean.valueOf(cursor.getString(5)));
                list.add(model);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return list;
    }

    @Override
    public boolean save(ModelFiles modelFiles) {
        try {
            ContentValues values = new ContentValues();
            values.put("id_files", modelFiles.getmIdFile());
            values.put("path_album", modelFiles.getPath());
            values.put("name", modelFiles.getName());
            values.put("file_type", modelFiles.getFileType());
            // Written as text so getAll can read it back with Boolean.valueOf.
            values.put("is_audio", String.valueOf(modelFiles.isAudio()));
            values.put("date", modelFiles.getDate());
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // insert returns -1 when the row is rejected, so only a positive row id counts as
            // saved.
            long result = db.insert("table_files_vault_manager", null, values);
            db.close();
            return result > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
