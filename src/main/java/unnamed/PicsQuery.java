/*
 * Access object for "table_pics_vault_manager" through the shared VaultDatabaseHelper. Each
 * working call opens the writable database, runs one statement and closes it again. Rows map to
 * ModelPics, with is_video stored as the text "true" or "false". getAll and deleteLongId rethrow
 * failures as RuntimeException, while save reports them by returning false.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.features.database.DatabaseQueryPics;
import securitylock.fingerlock.models.ModelPics;

/**
 * The legacy vault's photo table, read and written like VaultVideoDao does its video table.
 */
public class PicsQuery implements DatabaseQueryPics<ModelPics> {
    public VaultDatabaseHelper dbHelper;

    public PicsQuery(VaultDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public List<ModelPics> getAll() {
        List<ModelPics> list = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The projection order fixes the cursor indexes 0 to 4 read below; rows come newest
            // date first.
            Cursor cursor = db.query("table_pics_vault_manager", new String[]{"id_pics", "path_album", "name", "is_video", "date"},
                    null, null, null, null, " date DESC ");
            while (cursor.moveToNext()) {
                ModelPics model = new ModelPics();
                model.setIdPics(cursor.getLong(0));
                model.setPath(cursor.getString(1));
                model.setName(cursor.getString(2));
                // Boolean.valueOf is true only for "true" in any case; null or other text reads as
                // false.
                model.setVideo(Boolean.valueOf(cursor.getString(3)));
                model.setDate(cursor.getLong(4));
                list.add(model);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is wrapped in an unchecked exception, so callers never get a partial
            // list.
            throw new RuntimeException(e);
        }
        return list;
    }

    @Override
    public ModelPics getFirst() {
        return null;
    }

    @Override
    public ModelPics get(int id) {
        return null;
    }

    @Override
    public void update(int id, ModelPics model) {
    }

    @Override
    public boolean save(ModelPics model) {
        try {
            ContentValues values = new ContentValues();
            values.put("id_pics", model.getIdPics());
            values.put("path_album", model.getPath());
            values.put("name", model.getName());
            // Written as "true" or "false" text so that getAll's Boolean.valueOf reads it back.
            values.put("is_video", String.valueOf(model.isVideo()));
            values.put("date", model.getDate());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // insert returns the new row id, or -1 on error; only a positive id counts as saved.
            long result = db.insert("table_pics_vault_manager", null, values);
            db.close();
            return result > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void delete(int id) {
        // The int id is widened to long and takes the same delete path.
        deleteLongId(id);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void deleteLongId(long id) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Deletes every row whose id_pics matches; no match is not an error.
            db.delete("table_pics_vault_manager", "id_pics = ?", new String[]{String.valueOf(id)});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
