/*
 * Room database implementation for the single profile_reminder_table at schema version 1.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates the
 * table, and hands it to the configured SQLite helper factory. The invalidation tracker watches
 * the same table. clearAllTables empties it in a transaction, and getProfileReminderDao lazily
 * builds one DAO shared by all callers.
 */
package securitylock.fingerlock.reminder.room;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import unnamed.ProfileReminderDaoImpl;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

public final class ProfileReminderDatabase_Impl extends ProfileReminderDatabase {
  public volatile ProfileReminderDAO _profileReminderDAO;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed here is the schema version this delegate describes.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This column list must stay in step with onValidateSchema, or opening an existing file
        // fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_reminder_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` TEXT, `profileName` TEXT, `profileStyle` TEXT, `status` INTEGER NOT NULL, `time` INTEGER NOT NULL, `scheduleWeek` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash, which must equal the first hash string passed to
        // RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c13635307ac5bafdbf733c62f905ebd5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the reminder table, then calls each entry of mCallbacks with the database.
        _db.execSQL("DROP TABLE IF EXISTS `profile_reminder_table`");
        if (ProfileReminderDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ProfileReminderDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ProfileReminderDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Notifies each entry of mCallbacks that the database file was just created.
        if (ProfileReminderDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ProfileReminderDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ProfileReminderDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database before internalInitInvalidationTracker and the callbacks run, so they see it.
        ProfileReminderDatabase_Impl.this.mDatabase = _db;
        ProfileReminderDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ProfileReminderDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ProfileReminderDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ProfileReminderDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the table: id is the primary key at position 1, status and time are
        // non-null integers, the text columns allow null, and no column has a default.
        final HashMap<String, TableInfo.Column> _columnsProfileReminderTable = new HashMap<String, TableInfo.Column>(7);
        _columnsProfileReminderTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProfileReminderTable.put("profileId", new TableInfo.Column("profileId", "TEXT", false, 0, null, 1));
        _columnsProfileReminderTable.put("profileName", new TableInfo.Column("profileName", "TEXT", false, 0, null, 1));
        _columnsProfileReminderTable.put("profileStyle", new TableInfo.Column("profileStyle", "TEXT", false, 0, null, 1));
        _columnsProfileReminderTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsProfileReminderTable.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsProfileReminderTable.put("scheduleWeek", new TableInfo.Column("scheduleWeek", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileReminderTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileReminderTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileReminderTable = new TableInfo("profile_reminder_table", _columnsProfileReminderTable, _foreignKeysProfileReminderTable, _indicesProfileReminderTable);
        final TableInfo _existingProfileReminderTable = TableInfo.read(_db, "profile_reminder_table");
        // Any difference, including a missing table, gives a failed result whose message lists the
        // expected and found definitions.
        if (! _infoProfileReminderTable.equals(_existingProfileReminderTable)) {
          return new RoomOpenHelper.ValidationResult(false, "profile_reminder_table(securitylock.fingerlock.reminder.room.ProfileReminderModel).\n"
                  + " Expected:\n" + _infoProfileReminderTable + "\n"
                  + " Found:\n" + _existingProfileReminderTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c13635307ac5bafdbf733c62f905ebd5", "fe61e893691ead9f31655231de068881");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openHelper)
        .build();
    // The configured factory builds the SQLite helper with the open helper above as its callback,
    // so creation, opening and validation happen on first database access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow or view tables are mapped, so changes are tracked only on profile_reminder_table.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "profile_reminder_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, and the checkpoint and VACUUM in finally run even if it
      // fails.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `profile_reminder_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint moves write-ahead-log pages into the main file. VACUUM is skipped while
      // an outer transaction is open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Reports the type converters the DAO needs, as listed by ProfileReminderDaoImpl.
    _typeConvertersMap.put(ProfileReminderDAO.class, ProfileReminderDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ProfileReminderDAO getProfileReminderDao() {
    // The unlocked read serves later calls, and the locked re-check on the volatile field stops
    // two threads from each building a DAO.
    if (_profileReminderDAO != null) {
      return _profileReminderDAO;
    } else {
      synchronized(this) {
        if(_profileReminderDAO == null) {
          _profileReminderDAO = new ProfileReminderDaoImpl(this);
        }
        return _profileReminderDAO;
      }
    }
  }
}
