/*
 * Keeps password entries in the SQLite table table_password_manager through DbHelper. Each method
 * opens a writable database, runs one statement and closes it. Exceptions are printed and sent to
 * ErrorReporter, never thrown. Callers therefore see failure only as false from save, as a null,
 * empty or partial list from getAll, or not at all from update and delete.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import applock.features.model.PasswordModel;

import java.util.ArrayList;
import java.util.List;

public class PasswordDao implements Dao<PasswordModel> {
   public DbHelper dbHelper;

   public PasswordDao(DbHelper dbHelper) {
      this.dbHelper = dbHelper;
   }

   /**
    * Overwrites title, account, password and node on the row with this id; the id itself is never
    * written, and a missing id leaves the table unchanged.
    */
   @Override
   public void update(int id, PasswordModel model) {
      try {
         SQLiteDatabase db = this.dbHelper.getWritableDatabase();
         ContentValues values = new ContentValues();
         values.put("title", model.getTitle());
         values.put("account", model.getAccount());
         values.put("password", model.getPassword());
         values.put("node", model.getNode());
         String whereClause = "id=" + id;
         db.update("table_password_manager", values, whereClause, null);
         db.close();
      } catch (Exception e) {
         e.printStackTrace();
         ErrorReporter.getInstance().report(e);
      }

   }

   @Override
   public void delete(int id) {
      try {
         SQLiteDatabase db = this.dbHelper.getWritableDatabase();
         String whereClause = "id=" + id;
         db.delete("table_password_manager", whereClause, null);
         db.close();
      } catch (Exception e) {
         e.printStackTrace();
         ErrorReporter.getInstance().report(e);
      }

   }

   /**
    * Reads columns by position, so it relies on column 0 holding the id, followed by title,
    * account, password and node.
    */
   @Override
   public List<PasswordModel> getAll() {
      List<PasswordModel> result = new ArrayList<>();

      try {
         String selectQuery = "SELECT  * FROM table_password_manager";
         SQLiteDatabase db = this.dbHelper.getWritableDatabase();
         Cursor c = db.rawQuery(selectQuery, null);
         // This path returns null, unlike an empty table, which gives an empty list.
         if (c == null || c.isClosed()) {
            return null;
         }

         if (c.moveToFirst()) {
            do {
               PasswordModel t = new PasswordModel();
               t.setId(c.getInt(0));
               t.setTitle(c.getString(1));
               t.setAccount(c.getString(2));
               t.setPassword(c.getString(3));
               t.setNode(c.getString(4));
               result.add(t);
            } while(c.moveToNext());
         }

         c.close();
         db.close();
      } catch (Exception e) {
         e.printStackTrace();
         ErrorReporter.getInstance().report(e);
      }

      return result;
   }

   /**
    * The id is left for the database to assign. insert returns the new row ID, or -1 on error, so
    * true means a row ID above zero was produced.
    */
   @Override
   public boolean save(PasswordModel model) {
      try {
         ContentValues values = new ContentValues();
         values.put("title", model.getTitle());
         values.put("account", model.getAccount());
         values.put("password", model.getPassword());
         values.put("node", model.getNode());
         SQLiteDatabase db = this.dbHelper.getWritableDatabase();
         long i = db.insert("table_password_manager", null, values);
         db.close();
         return i > 0L;
      } catch (Exception e) {
         e.printStackTrace();
         ErrorReporter.getInstance().report(e);
         return false;
      }
   }
}
