package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind IntruderProvider: one table "intruder" with the app's package, the photo's
 * path and the time of the catch (epoch milliseconds as text).
 */
public class IntruderDbHelper extends SQLiteOpenHelper {

    public IntruderDbHelper(Context context) {
        super(context, "intruder.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE intruder (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, path TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
