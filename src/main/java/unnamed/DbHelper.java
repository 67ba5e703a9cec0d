package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The password safe's database, one instance per process. table_password_manager keeps the column
 * order PasswordDao reads by position: id, title, account, password, node.
 */
public class DbHelper extends SQLiteOpenHelper {
    public static DbHelper instance;

    public DbHelper(Context context) {
        super(context, "password_manager.db", null, 1);
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public PasswordDao getPasswordDao() {
        return new PasswordDao(this);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_password_manager (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account TEXT, password TEXT, node TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
