/*
 * Maps ProfileReminder objects to profile_reminder_table for Room. Each write wraps one prepared
 * statement in its own transaction, while the two reads run a plain SELECT and turn each row into
 * an entity through readReminder. Insert and update both fill their columns through bindReminder,
 * so its parameter order must match the column lists of both SQL strings. One DaysConverter
 * instance turns the days set into the scheduleWeek text and back.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.reminder.room.ProfileReminderDAO;

public final class ProfileReminderDaoImpl implements ProfileReminderDAO {
  /**
   * The database that every statement and query runs against; all transactions begin and end on
   * it.
   */
  public final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means a reminder whose id already exists overwrites that row instead of
   * failing.
   */
  public final EntityInsertionAdapter<ProfileReminder> __insertionAdapterOfProfileReminder;

  public final DaysConverter __daysConverter = new DaysConverter();

  /**
   * Deletes by id only; the other fields of the passed reminder are ignored.
   */
  public final EntityDeletionOrUpdateAdapter<ProfileReminder> __deletionAdapterOfProfileReminder;

  /**
   * UPDATE OR ABORT makes a constraint conflict fail the statement instead of being resolved
   * silently.
   */
  public final EntityDeletionOrUpdateAdapter<ProfileReminder> __updateAdapterOfProfileReminder;

  /**
   * A shared statement that is reused through acquire and release instead of being compiled on
   * each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProfileReminderDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileReminder = new EntityInsertionAdapter<ProfileReminder>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 goes in as NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `profile_reminder_table` (`id`,`profileId`,`profileName`,`profileStyle`,`status`,`time`,`scheduleWeek`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileReminder value) {
        bindReminder(stmt, value);
      }
    };
    this.__deletionAdapterOfProfileReminder = new EntityDeletionOrUpdateAdapter<ProfileReminder>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `profile_reminder_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileReminder value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfProfileReminder = new EntityDeletionOrUpdateAdapter<ProfileReminder>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `profile_reminder_table` SET `id` = ?,`profileId` = ?,`profileName` = ?,`profileStyle` = ?,`status` = ?,`time` = ?,`scheduleWeek` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileReminder value) {
        // Parameters 1 to 7 are the SET list, including the id itself.
        bindReminder(stmt, value);
        // Parameter 8 is the WHERE id, so the row is found by the same id it is rewritten with.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM profile_reminder_table";
        return _query;
      }
    };
  }

  // Binds the seven columns in table order to parameters 1 to 7.
  public void bindReminder(SupportSQLiteStatement stmt, ProfileReminder value) {
    // An id of 0 bound here becomes NULL only in the insert SQL; the update binds it unchanged.
    stmt.bindLong(1, value.id);
    if (value.profileId == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.profileId);
    }
    if (value.profileName == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.profileName);
    }
    if (value.styleName == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.styleName);
    }
    final int _tmp;
    _tmp = value.enabled ? 1 : 0;
    stmt.bindLong(5, _tmp);
    stmt.bindLong(6, value.time);
    final String _tmp_1;
    // A null result from the converter is bound as SQL NULL.
    _tmp_1 = __daysConverter.fromDays(value.days);
    if (_tmp_1 == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, _tmp_1);
    }
  }

  @Override
  public long insertData(final ProfileReminder reminder) {
    // Room check that throws when this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports; when INSERT OR REPLACE overwrites an existing id,
      // that is the same id.
      long _result = __insertionAdapterOfProfileReminder.insertAndReturnId(reminder);
      // If the insert throws, this line is skipped and endTransaction in the finally block rolls
      // the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDataList(final List<ProfileReminder> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in one transaction, so a failure on any row rolls back the whole list.
      __insertionAdapterOfProfileReminder.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProfileReminderModel(final ProfileReminder profileReminder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows is ignored, so deleting a row that is missing fails silently.
      __deletionAdapterOfProfileReminder.handle(profileReminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProfileReminder profileReminder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProfileReminder.handle(profileReminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the shared slot even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ProfileReminder> getListProfileReminder() {
    final String _sql = "SELECT * FROM profile_reminder_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor to be read directly rather than copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count so the list does not have to grow; an empty table gives an empty
      // list, not null.
      final List<ProfileReminder> _result = new ArrayList<ProfileReminder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readReminder(_cursor));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally happens even when reading a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ProfileReminder getProfileReminderById(final int idReminder) {
    final String _sql = "SELECT * FROM profile_reminder_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idReminder);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No matching row gives null.
      final ProfileReminder _result;
      // Only the first matching row is read.
      if(_cursor.moveToFirst()) {
        _result = readReminder(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one entity from the cursor's current row.
  public ProfileReminder readReminder(Cursor _cursor) {
    // The column indexes are looked up again for every row, because readReminder is called once
    // per row; a column missing from the SELECT throws here.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
    final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
    // Column names differ from field names: profileStyle fills styleName, status fills enabled and
    // scheduleWeek fills days.
    final int _cursorIndexOfStyleName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileStyle");
    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleWeek");
    final ProfileReminder _item;
    _item = new ProfileReminder();
    _item.id = _cursor.getInt(_cursorIndexOfId);
    if (_cursor.isNull(_cursorIndexOfProfileId)) {
      _item.profileId = null;
    } else {
      _item.profileId = _cursor.getString(_cursorIndexOfProfileId);
    }
    if (_cursor.isNull(_cursorIndexOfProfileName)) {
      _item.profileName = null;
    } else {
      _item.profileName = _cursor.getString(_cursorIndexOfProfileName);
    }
    if (_cursor.isNull(_cursorIndexOfStyleName)) {
      _item.styleName = null;
    } else {
      _item.styleName = _cursor.getString(_cursorIndexOfStyleName);
    }
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfEnabled);
    _item.enabled = _tmp != 0;
    _item.time = _cursor.getInt(_cursorIndexOfTime);
    final String _tmp_1;
    if (_cursor.isNull(_cursorIndexOfDays)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = _cursor.getString(_cursorIndexOfDays);
    }
    final HashSet<String> _tmpDays;
    // toDays receives null when the column is NULL; what it returns then is decided by
    // DaysConverter.
    _tmpDays = __daysConverter.toDays(_tmp_1);
    _item.days = _tmpDays;
    return _item;
  }

  /**
   * Room declares no converter classes here; DaysConverter is created directly as a field instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
