/*
 * Stores app records in a single SQLite table and reads them back. insertMessage flattens a record
 * into columns, rendering its icon Drawable to a Bitmap and then to PNG bytes. getMessages
 * reverses this, decoding each BLOB into a BitmapDrawable. Callers share one helper through
 * getInstance, which keeps it in a weak reference bound to the application context. Most methods
 * catch their failures, print them and return a fallback value instead of throwing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageDataHelper extends SQLiteOpenHelper {
    public Context context;
    /**
     * The reference is weak so the cached helper can be collected when no caller holds it, after
     * which getInstance builds a new one.
     */
    public static WeakReference<MessageDataHelper> instance;

    public static MessageDataHelper getInstance(Context context) {
        // The reference is checked once without the lock and again inside it, so concurrent first
        // callers create only one helper.
        MessageDataHelper helper = MessageDataHelper.instance == null ? null : MessageDataHelper.instance.get();
        if(helper == null) {
            Class clazz = MessageDataHelper.class;
            synchronized(clazz) {
                helper = MessageDataHelper.instance == null ? null : MessageDataHelper.instance.get();
                if(helper == null) {
                    // The application context is stored instead of the caller's, so the helper
                    // does not keep an Activity alive.
                    helper = new MessageDataHelper(context.getApplicationContext());
                    MessageDataHelper.instance = new WeakReference<MessageDataHelper>(helper);
                }
            }
        }

        return helper;
    }

    public final Bitmap decodeBitmap(byte[] bytes) {
        Bitmap bitmap;
        try {
            // decodeByteArray returns null for bytes it cannot decode, such as the empty array
            // that bitmapToBytes writes for a missing icon.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        catch(OutOfMemoryError | Exception failure) {
            failure.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    public boolean insertMessage(MessageRecord record) {
        long insertedId;
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            values.put("packageName", record.getPackageName());
            values.put("appName", record.getAppName());
            // The flag is stored as the text "true" or "false" and read back with
            // Boolean.parseBoolean.
            values.put("isProtected", String.valueOf(record.isProtected()));
            values.put("appIcon", this.bitmapToBytes(this.drawableToBitmap(record.getAppIcon())));
            SQLiteDatabase writableDatabase = this.getWritableDatabase();
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive
            // id counts as success below.
            insertedId = writableDatabase.insert("table_name_message_security", null, values);
            try {
                // The database is closed after each insert, so a batch through insertMessages
                // reopens it for every record.
                writableDatabase.close();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return result;
        }

        if(insertedId > 0) {
            result = true;
        }

        return result;
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        try {
            // Bitmap.createBitmap throws for a width or height of zero or less, as with drawables
            // that have no intrinsic size. The catch then yields null, which bitmapToBytes turns
            // into an empty array.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        catch(OutOfMemoryError | Exception failure) {
            failure.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    public void insertMessages(List<MessageRecord> messages) {
        for(MessageRecord message : messages) {
            // Null entries are skipped, and one failing record does not stop the rest.
            if(message == null) {
                continue;
            }

            try {
                this.insertMessage(message);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public List<MessageRecord> getMessages() {
        Cursor cursor = null;
        List<MessageRecord> list = new ArrayList<MessageRecord>();
        try {
            SQLiteDatabase writableDatabase = this.getWritableDatabase();
            cursor = writableDatabase.rawQuery("SELECT * FROM table_name_message_security", null);
            // The method returns null when the cursor is null or already closed, an empty list
            // when the table has no rows, and the rows read so far if any step throws.
            if(cursor != null) {
                if(cursor.isClosed()) {
                    return null;
                }

                if(cursor.moveToFirst()) {
                    do {
                        MessageRecord record = new MessageRecord();
                        // Columns are read by position, which relies on the order id, packageName,
                        // appName, isProtected, appIcon set in onCreate.
                        record.setId(cursor.getInt(0));
                        record.setPackageName(cursor.getString(1));
                        record.setAppName(cursor.getString(2));
                        record.setProtected(Boolean.parseBoolean(cursor.getString(3)));
                        record.setAppIcon(new BitmapDrawable(this.context.getResources(), this.decodeBitmap(cursor.getBlob(4))));
                        list.add(record);
                    }
                    while(cursor.moveToNext());
                }

                cursor.close();
                writableDatabase.close();
                return list;
            }

            return null;
        }
        catch(Exception ex) {
            ex.printStackTrace();
            if(cursor != null) {
                cursor.close();
            }
            this.close();
            return list;
        }
    }

    public final byte[] bitmapToBytes(Bitmap bitmap) {
        if(bitmap == null) {
            return new byte[0];
        }

        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument, so 0 does not degrade the icon.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
            return output.toByteArray();
        }
        catch(OutOfMemoryError | Exception failure) {
            failure.printStackTrace();
            return new byte[0];
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps this statement from failing when the table is already present.
        db.execSQL(("CREATE TABLE IF NOT EXISTS" + " " + " table_name_message_security " + " " + "(id INTEGER PRIMARY KEY AUTOINCREMENT,packageName TEXT,appName TEXT,isProtected TEXT,appIcon BLOB);"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearMessages() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Null where and argument values delete every row but keep the table.
            db.delete("table_name_message_security", null, null);
            db.close();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public MessageDataHelper(Context context) {
        super(context, "messagesecirutydata.db", null, 1);
        this.context = context;
    }
}
