/*
 * Room's concrete database for the scanned_result table at schema version 2. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops, opens and validates the table, then hands
 * it to the configured SQLite helper factory. dao() creates one ScannedResultDaoImpl bound to this
 * database on first use. clearAllTables empties the table off the main thread. The identity hash
 * written into room_master_table is compared on open, so a stored schema that no longer matches is
 * detected.
 */
package com.system.essentials.media.base.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.system.essentials.media.base.database.dao.ScannedResultDao;
import com.system.essentials.media.base.database.dao.ScannedResultDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ScannedResultDatabase_Impl extends ScannedResultDatabase {
  /**
   * Volatile for the double-checked creation in dao(); it is assigned at most once per database.
   */
  private volatile ScannedResultDao scannedResultDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; the two hash strings after the delegate are the current and
    // legacy identity hashes that RoomOpenHelper checks against the stored one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scanned_result` (`isChecked` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL, `name` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` TEXT NOT NULL, `dateGroupType` TEXT NOT NULL, `sizeGroupType` TEXT NOT NULL)");
        // Room's bookkeeping table; its single row with id 42 records the identity hash of the
        // schema just created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '111f081900e9746aeb88313ff6bca4da')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `scanned_result`");
        // After the destructive drop, every registered callback is notified in registration order;
        // a null list means none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so the open database is available to the tracker setup and the callbacks
        // that follow.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration and removes Room's full-text sync triggers so the migration
        // can alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of scanned_result: each column gives its name, SQL type, not-null flag,
        // primary-key position (1 only for id, 0 otherwise), default value and where it was
        // defined.
        final HashMap<String, TableInfo.Column> _columnsScannedResult = new HashMap<String, TableInfo.Column>(9);
        _columnsScannedResult.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, 1));
        _columnsScannedResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsScannedResult.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
        _columnsScannedResult.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsScannedResult.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
        _columnsScannedResult.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsScannedResult.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsScannedResult.put("dateGroupType", new TableInfo.Column("dateGroupType", "TEXT", true, 0, null, 1));
        _columnsScannedResult.put("sizeGroupType", new TableInfo.Column("sizeGroupType", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScannedResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScannedResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScannedResult = new TableInfo("scanned_result", _columnsScannedResult, _foreignKeysScannedResult, _indicesScannedResult);
        final TableInfo _existingScannedResult = TableInfo.read(_db, "scanned_result");
        // Any difference from the table read back, in columns, foreign keys or indices, fails
        // validation; both descriptions go into the message so the mismatch can be seen.
        if (! _infoScannedResult.equals(_existingScannedResult)) {
          return new RoomOpenHelper.ValidationResult(false, "scanned_result(com.system.essentials.scan.result.ScannedResult).\n"
                  + " Expected:\n" + _infoScannedResult + "\n"
                  + " Found:\n" + _existingScannedResult);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "111f081900e9746aeb88313ff6bca4da", "380744efc9db20101a476ae342b1c463");
    // The SQLite helper is named after the configured database file and drives the RoomOpenHelper
    // above for create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL, so a call on the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `scanned_result`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so even after a failed delete the write-ahead log is checkpointed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, and only scanned_result is watched; observable queries
    // on it refresh from this tracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scanned_result");
  }

  @Override
  public ScannedResultDao dao() {
    if (scannedResultDao != null) {
      return scannedResultDao;
    } else {
      synchronized(this) {
        if(scannedResultDao == null) {
          scannedResultDao = new ScannedResultDaoImpl(this);
        }
        return scannedResultDao;
      }
    }
  }
}
