/*
 * Implements a Room data access object for the mediatable table: inserts, deletes by entity or by
 * id, full and filtered reads, and a count per media type. Each write runs in its own transaction,
 * which commits only after setTransactionSuccessful and is ended in a finally block. The
 * single-item writes and the queries run on the calling thread. insertItems and deleteItems return
 * a Completable that does its work only when subscribed. Reads turn each cursor row into a new
 * MediaVaultModel, and a SQL NULL becomes a null string field.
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

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import securitylock.fingerlock.features.database.migrate.room.MediaVaultDAO;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;

public final class MediaVaultDaoImpl implements MediaVaultDAO {
  /**
   * Every statement and transaction in this class goes through this database.
   */
  public final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for one or many models; insertItem and insertItems both use it.
   */
  public final EntityInsertionAdapter<MediaVaultModel> __insertionAdapterOfMediaVaultModel;

  /**
   * Matches rows by id only; the model's other fields play no part in the delete.
   */
  public final EntityDeletionOrUpdateAdapter<MediaVaultModel> __deletionAdapterOfMediaVaultModel;

  /**
   * Reusable delete-by-id statement; each use acquires it and must release it once the transaction
   * has ended.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  public MediaVaultDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaVaultModel = new EntityInsertionAdapter<MediaVaultModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database can fill the id column, while
        // any nonzero id is inserted as given. OR ABORT makes a constraint clash fail this
        // statement.
        return "INSERT OR ABORT INTO `mediatable` (`id`,`path`,`name`,`vault_name`,`date`,`file_type`,`media_type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MediaVaultModel entity) {
        // Parameter order must match the column list in createQuery: 1 id, 2 path, 3 name, 4
        // vault_name, 5 date, 6 file_type, 7 media_type.
        statement.bindLong(1, entity.id);
        // Each nullable string column is bound with bindNull when its field is null, so the row
        // stores SQL NULL.
        if (entity.path == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.path);
        }
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.vaultName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.vaultName);
        }
        statement.bindLong(5, entity.date);
        if (entity.fileType == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.fileType);
        }
        statement.bindLong(7, entity.mediaType);
      }
    };
    this.__deletionAdapterOfMediaVaultModel = new EntityDeletionOrUpdateAdapter<MediaVaultModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `mediatable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MediaVaultModel entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mediatable WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertItem(final MediaVaultModel item) {
    // Checks that no suspending transaction is in progress before doing this blocking work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaVaultModel.insert(item);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertItems(final MediaVaultModel... items) {
    // Nothing runs until the Completable is subscribed. Then all items are inserted in one
    // transaction, so a failure on any item leaves none of them stored.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMediaVaultModel.insert(items);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteItem(final MediaVaultModel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose id equals item.id; if no row matches, nothing changes.
      __deletionAdapterOfMediaVaultModel.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteItems(final MediaVaultModel... items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All deletions share one transaction, so a failure part way rolls back the ones already
          // made.
          __deletionAdapterOfMediaVaultModel.handleMultiple(items);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteItem(final int id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after endTransaction, so
    // the shared statement is given back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteItem.release(_stmt);
    }
  }

  @Override
  public List<MediaVaultModel> getAllItem() {
    final String _sql = "SELECT * FROM mediatable";
    // Takes zero arguments because the SQL has no placeholders; the pooled query object is
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow throws if
      // a column is absent.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVaultName = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<MediaVaultModel> _result = new ArrayList<MediaVaultModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaVaultModel _item;
        _item = new MediaVaultModel();
        final int _tmpId;
        // id, date and media_type are read without an isNull check, unlike the string columns.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpPath;
        // Checking isNull first keeps a SQL NULL as a null field rather than reading it as a
        // string.
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.path = _tmpPath;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.name = _tmpName;
        final String _tmpVaultName;
        if (_cursor.isNull(_cursorIndexOfVaultName)) {
          _tmpVaultName = null;
        } else {
          _tmpVaultName = _cursor.getString(_cursorIndexOfVaultName);
        }
        _item.vaultName = _tmpVaultName;
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.date = _tmpDate;
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.fileType = _tmpFileType;
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _item.mediaType = _tmpMediaType;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaVaultModel> getItemsByType(final int type) {
    // Maps rows the same way as getAllItem but keeps only rows whose media_type equals type; if
    // none match, the list is empty.
    final String _sql = "SELECT * FROM mediatable WHERE media_type =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds type to the single placeholder in the WHERE clause.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVaultName = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final List<MediaVaultModel> _result = new ArrayList<MediaVaultModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaVaultModel _item;
        _item = new MediaVaultModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.path = _tmpPath;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.name = _tmpName;
        final String _tmpVaultName;
        if (_cursor.isNull(_cursorIndexOfVaultName)) {
          _tmpVaultName = null;
        } else {
          _tmpVaultName = _cursor.getString(_cursorIndexOfVaultName);
        }
        _item.vaultName = _tmpVaultName;
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.date = _tmpDate;
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.fileType = _tmpFileType;
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _item.mediaType = _tmpMediaType;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countItems(final int type) {
    final String _sql = "SELECT COUNT(*) FROM mediatable WHERE media_type =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY yields one row; the 0 fallback covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no dependency classes; the list returned is empty and immutable.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }
}
