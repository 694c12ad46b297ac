/*
 * Reads and writes the scanned_result table. Inserts replace rows with the same key, deletes go by
 * id, by path or all at once, and checked flags change in bulk. Every write runs in its own
 * transaction. One-off queries return lists, while the observe methods return LiveData that Room's
 * invalidation tracker re-runs whenever scanned_result changes. Full ScannedResult rows come from
 * SELECT_ALL, and ScannedResultMinimal rows without lastModified come from SELECT_MINIMAL. Writes
 * and plain queries call assertNotSuspendingTransaction, so they must not run inside a suspending
 * transaction.
 */
package com.system.essentials.media.base.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.system.essentials.scan.result.ScannedResult;
import com.system.essentials.scan.result.ScannedResultMinimal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ScannedResultDao, in the form Room generates for ScannedResultDatabase_Impl.
 */
public final class ScannedResultDaoImpl implements ScannedResultDao {
  /**
   * Full rows; readResults needs every column of this select, lastModified included.
   */
  private static final String SELECT_ALL = "SELECT * FROM scanned_result";

  /**
   * Leaves out lastModified, the one column ScannedResultMinimal does not take; SQLite still lets
   * queries ORDER BY it, because it is a table column.
   */
  private static final String SELECT_MINIMAL = "SELECT id, name, path, size, type, dateGroupType, sizeGroupType, isChecked FROM scanned_result";

  private final RoomDatabase __db;

  /**
   * Built once per DAO; Room reuses the compiled insert across calls.
   */
  private final EntityInsertionAdapter<ScannedResult> __insertionAdapterOfScannedResult;

  private final EntityDeletionOrUpdateAdapter<ScannedResult> __deletionAdapterOfScannedResult;

  /**
   * The shared statements below are acquired and released around each use in runStatement, and
   * Room hands out a fresh one if the cached statement is busy.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfSetChecked;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

  public ScannedResultDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScannedResult = new EntityInsertionAdapter<ScannedResult>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `scanned_result` (`isChecked`,`id`,`path`,`name`,`lastModified`,`size`,`type`,`dateGroupType`,`sizeGroupType`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScannedResult value) {
        // Bind positions follow the column list in createQuery, not the constructor order;
        // selected is stored as 1 or 0 in isChecked.
        stmt.bindLong(1, value.isSelected() ? 1 : 0);
        stmt.bindLong(2, value.getResultId());
        // Path, name, type and both group strings must be non-null, since bindString does not
        // accept null.
        stmt.bindString(3, value.getPath());
        stmt.bindString(4, value.getName());
        stmt.bindLong(5, value.getLastModified());
        stmt.bindLong(6, value.getSize());
        stmt.bindString(7, value.getType());
        stmt.bindString(8, value.getDateGroupType());
        stmt.bindString(9, value.getSizeGroupType());
      }
    };
    this.__deletionAdapterOfScannedResult = new EntityDeletionOrUpdateAdapter<ScannedResult>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a row is deleted by key whatever its other fields hold.
        return "DELETE FROM `scanned_result` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScannedResult value) {
        stmt.bindLong(1, value.getResultId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM scanned_result";
      }
    };
    this.__preparedStmtOfSetChecked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE scanned_result SET isChecked = ? WHERE type = ?";
      }
    };
    this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM scanned_result WHERE path = ?";
      }
    };
  }

  @Override
  public void insertAll(final ScannedResult... results) {
    __db.assertNotSuspendingTransaction();
    // A batch is inserted all or nothing: endTransaction in finally rolls back unless
    // setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScannedResult.insert(results);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ScannedResult... results) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per result inside the one transaction; ids missing from the table
      // change nothing.
      __deletionAdapterOfScannedResult.handleMultiple(results);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Both values are null, so nothing is bound.
    runStatement(__preparedStmtOfDeleteAll, null, null);
  }

  @Override
  public void setChecked(final String path, final int isChecked) {
    runStatement(__preparedStmtOfSetChecked, (long) isChecked, path);
  }

  @Override
  public void deleteByPath(final String path) {
    runStatement(__preparedStmtOfDeleteByPath, null, path);
  }

  /**
   * Binds first as a long and then second as a string, skipping whichever is null, so placeholders
   * fill from index 1 in that order; the path delete passes null for first, and its path lands at
   * index 1.
   */
  private void runStatement(SharedSQLiteStatement statement, Long first, String second) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    int _argIndex = 1;
    if (first != null) {
      _stmt.bindLong(_argIndex++, first);
    }
    if (second != null) {
      _stmt.bindString(_argIndex, second);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the shared statement back even when the update throws.
      statement.release(_stmt);
    }
  }

  @Override
  public void setCheckedByIds(final List<Integer> ids, final int isChecked) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE scanned_result SET isChecked = ? WHERE id IN (");
    // One placeholder per id, so three ids give "IN (?,?,?)", with the flag at index 1 and the ids
    // at indexes 2 to 4.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    // Compiled anew on each call, because the placeholder count changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    _stmt.bindLong(1, isChecked);
    int _argIndex = 2;
    for (Integer _item : ids) {
      _stmt.bindLong(_argIndex++, _item);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The rows of one type that the detail screen checked: these are the files the result screen
   * deletes.
   */
  @Override
  public List<ScannedResult> getByPath(final String path) {
    return queryResults(SELECT_ALL + " WHERE type = ? AND isChecked = 1", path);
  }

  @Override
  public List<ScannedResult> getByType(final String type) {
    // Runs on the calling thread and returns an empty list when no row has the type.
    return queryResults(SELECT_ALL + " WHERE type = ?", type);
  }

  @Override
  public LiveData<List<ScannedResult>> observeAll() {
    // With a null argument, acquire reserves no bind slot.
    return observeResults(SELECT_ALL, null);
  }

  @Override
  public LiveData<List<ScannedResult>> observeByPath(final String path) {
    return observeResults(SELECT_ALL + " WHERE path = ?", path);
  }

  @Override
  public LiveData<List<ScannedResult>> observeByType(final String type) {
    // Newest first by lastModified.
    return observeResults(SELECT_ALL + " WHERE type = ? ORDER BY lastModified DESC", type);
  }

  @Override
  public LiveData<List<ScannedResult>> observeByDateGroup(final String type) {
    return observeResults(SELECT_ALL + " WHERE type = ? ORDER BY size DESC", type);
  }

  @Override
  public LiveData<List<ScannedResultMinimal>> observeDateGroups(final String type) {
    return observeMinimal(SELECT_MINIMAL + " WHERE type = ? ORDER BY lastModified DESC", type);
  }

  @Override
  public LiveData<List<ScannedResultMinimal>> observeSizeGroups(final String type) {
    return observeMinimal(SELECT_MINIMAL + " WHERE type = ? ORDER BY size DESC", type);
  }

  @Override
  public LiveData<List<ScannedResultMinimal>> observeTypeGroups(final String type) {
    // Alphabetical by name, for the minimal rows.
    return observeMinimal(SELECT_MINIMAL + " WHERE type = ? ORDER BY name", type);
  }

  /**
   * RoomSQLiteQuery.acquire takes the argument count so that it can reuse a pooled query of that
   * size. Each query must be released afterwards: queryResults does this in finally, and the
   * observers do it in finalize.
   */
  private static RoomSQLiteQuery acquire(String sql, String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, arg == null ? 0 : 1);
    if (arg != null) {
      _statement.bindString(1, arg);
    }
    return _statement;
  }

  private List<ScannedResult> queryResults(String sql, String arg) {
    final RoomSQLiteQuery _statement = acquire(sql, arg);
    __db.assertNotSuspendingTransaction();
    // The false flag leaves the cursor as returned, without copying it into memory, and no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readResults(_cursor);
    } finally {
      _cursor.close();
      // The statement goes back to the pool only after the cursor is closed.
      _statement.release();
    }
  }

  private LiveData<List<ScannedResult>> observeResults(String sql, String arg) {
    final RoomSQLiteQuery _statement = acquire(sql, arg);
    // Room runs call on its query executor while the LiveData is active, and again after each
    // write to scanned_result; the false flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"scanned_result"}, false, new Callable<List<ScannedResult>>() {
      @Override
      public List<ScannedResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readResults(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query stays bound for as long as the LiveData may re-run it, and it returns to the
        // pool only when the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  private LiveData<List<ScannedResultMinimal>> observeMinimal(String sql, String arg) {
    final RoomSQLiteQuery _statement = acquire(sql, arg);
    return __db.getInvalidationTracker().createLiveData(new String[]{"scanned_result"}, false, new Callable<List<ScannedResultMinimal>>() {
      @Override
      public List<ScannedResultMinimal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run; getColumnIndexOrThrow throws if the
          // select lacks one of these columns.
          final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDateGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "dateGroupType");
          final int _cursorIndexOfSizeGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeGroupType");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final List<ScannedResultMinimal> _result = new ArrayList<ScannedResultMinimal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScannedResultMinimal _item = new ScannedResultMinimal(_cursor.getInt(_cursorIndexOfResultId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfPath), _cursor.getLong(_cursorIndexOfSize), _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfDateGroupType), _cursor.getString(_cursorIndexOfSizeGroupType));
            // Any non-zero isChecked counts as selected.
            _item.setSelected(_cursor.getInt(_cursorIndexOfSelected) != 0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Shared by queryResults and every observeResults run; the cursor must carry all nine table
   * columns, so only SELECT_ALL queries suit it.
   */
  private static List<ScannedResult> readResults(Cursor _cursor) {
    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
    final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfDateGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "dateGroupType");
    final int _cursorIndexOfSizeGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeGroupType");
    // Presized to the row count, so the list does not grow while rows are read.
    final List<ScannedResult> _result = new ArrayList<ScannedResult>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // This constructor takes path before name, while ScannedResultMinimal takes name before
      // path.
      final ScannedResult _item = new ScannedResult(_cursor.getInt(_cursorIndexOfResultId), _cursor.getString(_cursorIndexOfPath), _cursor.getString(_cursorIndexOfName), _cursor.getLong(_cursorIndexOfLastModified), _cursor.getLong(_cursorIndexOfSize), _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfDateGroupType), _cursor.getString(_cursorIndexOfSizeGroupType));
      _item.setSelected(_cursor.getInt(_cursorIndexOfSelected) != 0);
      _result.add(_item);
    }
    return _result;
  }
}
