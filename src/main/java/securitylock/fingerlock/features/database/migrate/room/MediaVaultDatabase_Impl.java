/*
 * Room implementation of the media vault database, holding one table, mediatable, at schema
 * version 1. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates
 * that table and forwards lifecycle events to registered callbacks; Room then opens the file
 * through the configured SQLite helper factory. getDao lazily builds one MediaVaultDaoImpl shared
 * by all callers, and clearAllTables empties the table and compacts the file.
 */
package securitylock.fingerlock.features.database.migrate.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.MediaVaultDaoImpl;

@SuppressWarnings("unchecked")
public final class MediaVaultDatabase_Impl extends MediaVaultDatabase {
  /**
   * Volatile so the unsynchronized read in getDao sees a fully built DAO published by another
   * thread.
   */
  public volatile MediaVaultDAO _dao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version that RoomOpenHelper compares with the version stored in the
    // file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id autoincrements; date and media_type are NOT NULL, and the text columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mediatable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT, `vault_name` TEXT, `date` INTEGER NOT NULL, `file_type` TEXT, `media_type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the same identity hash passed to RoomOpenHelper below, which compares the
        // stored value with the expected one when the file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2491c8f08c23ad1856d2a4411e060211')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on destructive migration: the table is dropped and each registered callback is
        // told.
        _db.execSQL("DROP TABLE IF EXISTS `mediatable`");
        if(mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if(mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set up before user callbacks run, so
        // a callback can already query through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if(mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {

      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 7 matches the column count. Each Column takes name, type, not-null flag and
        // primary key position; id is the only key column at position 1, while 0 marks the others
        // as outside the key.
        final HashMap<String, TableInfo.Column> _columnsMediatable = new HashMap<String, TableInfo.Column>(7);
        _columnsMediatable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediatable.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediatable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediatable.put("vault_name", new TableInfo.Column("vault_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediatable.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediatable.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediatable.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediatable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediatable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediatable = new TableInfo("mediatable", _columnsMediatable, _foreignKeysMediatable, _indicesMediatable);
        final TableInfo _existingMediatable = TableInfo.read(_db, "mediatable");
        // Any difference in columns, foreign keys or indices between the expected and on-disk
        // tables fails validation with both descriptions in the message.
        if (! _infoMediatable.equals(_existingMediatable)) {
          return new RoomOpenHelper.ValidationResult(false, "mediatable(securitylock.fingerlock.features.database.migrate.room.MediaVaultModel).\n"
                  + " Expected:\n" + _infoMediatable + "\n"
                  + " Found:\n" + _existingMediatable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2491c8f08c23ad1856d2a4411e060211", "c33ae87b14a057693e9daf3e08cab680");
    // The helper opens the file under the configured name and routes create, upgrade and open
    // events to the callback above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqLiteOpenHelperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqLiteOpenHelperConfiguration.name(configuration.name);
    _sqLiteOpenHelperConfiguration.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqLiteOpenHelperCallback = _sqLiteOpenHelperConfiguration.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqLiteOpenHelperCallback);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only mediatable is observed; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mediatable");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, since the delete and VACUUM may take a
    // while.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `mediatable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends; VACUUM is skipped if a transaction is
      // still open, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MediaVaultDAO getDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock stops two threads from each building one.
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        if(_dao == null) {
          _dao = new MediaVaultDaoImpl(this);
        }
        return _dao;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Reports the converter classes the DAO implementation depends on, keyed by the DAO interface.
    _typeConvertersMap.put(MediaVaultDAO.class, MediaVaultDaoImpl.getDependencies());
    return _typeConvertersMap;
  }
}
