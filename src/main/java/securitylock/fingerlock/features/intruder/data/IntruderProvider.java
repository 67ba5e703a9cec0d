/*
 * Exposes one SQLite table, named intruder, through the ContentProvider interface. The authority
 * is the app's package name plus .intruder.provider. Each operation opens the database from the
 * helper that onCreate builds, rebuilds the URI matcher from the current context, and branches on
 * the match code. Code 100 means the whole table and 101 means a single row addressed as
 * intruder/<number>. Any other URI throws IllegalArgumentException, and insert accepts only the
 * table URI.
 */
package securitylock.fingerlock.features.intruder.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Objects;

import unnamed.IntruderDbHelper;
import unnamed.IntruderUriProvider;

public class IntruderProvider extends ContentProvider {
    public static int uriMatchCode;
    /**
     * Assigned in onCreate; every other method dereferences it, so they depend on onCreate having
     * run first.
     */
    public IntruderDbHelper dbHelper;

    public static UriMatcher buildUriMatcher(Context context) {
        UriMatcher matcher = new UriMatcher(-1);
        matcher.addURI(context.getPackageName() + ".intruder.provider", "intruder", 100);
        matcher.addURI(context.getPackageName() + ".intruder.provider", "intruder/#", 101);
        return matcher;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Context context = getContext();
        Objects.requireNonNull(context);
        int match = buildUriMatcher(context).match(uri);
        if (match == 100) {
            // With a null selection, SQLiteDatabase.delete removes every row; the return value is
            // the number of rows deleted.
            return db.delete("intruder", selection, selectionArgs);
        }
        if (match == 101) {
            String itemId = IntruderUriProvider.uriHelper.getIdFromUri(uri);
            // The caller's selection is wrapped in parentheses so that an OR inside it cannot
            // widen the id filter. With id 7 and selection a=1, the clause becomes _id=7 AND
            // (a=1).
            return db.delete("intruder", "_id=" + itemId + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"), selectionArgs);
        }
        throw new IllegalArgumentException("Unknown URI : " + uri);
    }

    @Override
    public String getType(Uri uri) {
        Context context = getContext();
        Objects.requireNonNull(context);
        int match = buildUriMatcher(context).match(uri);
        if (match == 100) {
            // The dir type describes the collection URI (code 100) and the item type describes a
            // single-row URI (code 101).
            return "vnd.android.cursor.dir/vnd." + getContext().getPackageName() + ".intruder.provider." + "intruder";
        } else if (match == 101) {
            return "vnd.android.cursor.item/vnd." + getContext().getPackageName() + ".intruder.provider." + "intruder";
        } else {
            throw new IllegalArgumentException("Unknown URI : " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Context context = getContext();
        Objects.requireNonNull(context);
        if (buildUriMatcher(context).match(uri) == 100) {
            // insertOrThrow throws SQLException on failure instead of returning -1, so the id
            // given to buildUri comes from a row that was actually inserted.
            return IntruderUriProvider.uriHelper.buildUri(getContext(), String.valueOf(db.insertOrThrow("intruder", null, values)));
        }
        throw new IllegalArgumentException("Unknown URI : " + uri);
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful load; the database itself is opened on each call in
        // the other methods.
        this.dbHelper = new IntruderDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Context context = getContext();
        Objects.requireNonNull(context);
        int match = buildUriMatcher(context).match(uri);
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("intruder");
        if (match == 100) {
            // whole table, no id filter
        } else if (match == 101) {
            // SQLiteQueryBuilder combines this id condition with the caller's selection using AND,
            // so a single-row query cannot return other rows.
            queryBuilder.appendWhere("_id=" + IntruderUriProvider.uriHelper.getIdFromUri(uri));
        } else {
            throw new IllegalArgumentException("Unknown URI : " + uri);
        }
        // There is no grouping or having clause; projection and sort order pass through unchanged.
        return queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Context context = getContext();
        Objects.requireNonNull(context);
        int match = buildUriMatcher(context).match(uri);
        if (match == 100) {
            // whole table, no id filter
        } else if (match == 101) {
            String itemId = IntruderUriProvider.uriHelper.getIdFromUri(uri);
            // Builds the same clause as delete and reuses the selection variable, so the update
            // call below serves both match codes.
            selection = "_id=" + itemId + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
        } else {
            throw new IllegalArgumentException("Unknown URI : " + uri);
        }
        return db.update("intruder", values, selection, selectionArgs);
    }
}
