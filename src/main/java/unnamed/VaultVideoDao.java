/*
 * Stores and reads a vault's video entries in one SQLite table through a helper that hands out the
 * database. Each operation opens the writable database, runs one query, insert or delete, then
 * closes it. Any exception is printed and rethrown wrapped in a RuntimeException. The is_video
 * flag is stored as the text of a boolean and parsed back with Boolean.valueOf. Rows are
 * identified by id_pics, which both delete methods match on.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.features.database.DatabaseQueryVideos;
import securitylock.fingerlock.models.ModelPics;

public class VaultVideoDao implements DatabaseQueryVideos<ModelPics> {

    public VaultDatabaseHelper dbHelper;

    public VaultVideoDao(VaultDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Errors are printed and thrown on, so a list that is returned is complete.
     */
    @Override
    public List<ModelPics> getAll() {
        // When the table has no rows, an empty list is returned.
        List<ModelPics> list = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // The newest rows come first by date, and this column order fixes the indexes 0 to 4
            // read below.
            Cursor cursor = db.query("table_videos_vault_manager", new String[]{"id_pics",
                            "path_album", "name", "is_video",
                            "date"},
                    null, null, null, null, " date DESC ");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ModelPics mpc = new ModelPics();
                    mpc.setIdPics(cursor.getLong(0));
                    mpc.setPath(cursor.getString(1));
                    mpc.setName(cursor.getString(2));
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // text, or null, gives false.
                    mpc.setVideo(Boolean.valueOf(cursor.getString(3)));
                    mpc.setDate(cursor.getLong((4)));
                    list.add(mpc);
                }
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
    public boolean save(ModelPics mpc) {
        boolean saved = false;
        try {
            long result;
            final ContentValues values = new ContentValues();
            values.put("id_pics", mpc.getIdPics());
            values.put("path_album", mpc.getPath());
            values.put("name", mpc.getName());
            // This writes "true" or "false" as text, which the parse in getAll reads back.
            values.put("is_video", String.valueOf(mpc.isVideo()));
            values.put("date", mpc.getDate());
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // SQLite's insert returns the new row id, or -1 on failure, so only a positive result
            // counts as saved.
            result = db.insert("table_videos_vault_manager", null, values);
            db.close();

            if (result > 0) {
                saved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return saved;
    }

    @Override
    public void delete(int id) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Deletes by id_pics, with the id written into the clause as a number.
            db.delete("table_videos_vault_manager", "id_pics=" + id, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void deleteLongId(long id) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // This is the same delete as delete(int), for ids that need a long.
            db.delete("table_videos_vault_manager", "id_pics=" + id, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
