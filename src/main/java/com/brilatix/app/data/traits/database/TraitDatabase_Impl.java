/*
 * Room database implementation with one table, trait, keyed by a non-null uuid and also requiring
 * a non-null building_uuid. createOpenHelper gives RoomOpenHelper a delegate that creates, drops,
 * opens and validates that table, then passes the resulting callback to the configured SQLite
 * helper factory. createInvalidationTracker watches the same table. clearAllTables empties it in a
 * transaction and then checkpoints and vacuums. traitsDao lazily builds one TraitDao_Impl that is
 * shared by all callers.
 */
package com.brilatix.app.data.traits.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brilatix.app.data.traits.database.dao.TraitDao;
import com.brilatix.app.data.traits.database.dao.TraitDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class TraitDatabase_Impl extends TraitDatabase {
  private volatile TraitDao _traitDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version and the two hash strings after it are what RoomOpenHelper checks
    // against the stored identity to decide whether to open, migrate or recreate the file. Change
    // them together with createAllTables and onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns must match onValidateSchema one for one, including NOT NULL on uuid and
        // building_uuid, or the next open fails validation. The name order is backtick-quoted
        // because it is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trait` (`uuid` TEXT NOT NULL, `type` TEXT, `name` TEXT, `url` TEXT, `icon` TEXT, `text` TEXT, `additional_type` TEXT, `modal` INTEGER, `order` INTEGER, `route` TEXT, `vertical` TEXT, `max_version` TEXT, `min_version` TEXT, `utility_name` TEXT, `building_uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that RoomOpenHelper reads back on later opens. INSERT OR
        // REPLACE keeps a single row when the tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7223b7159ea1bd8824c7018a500dccb1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only trait, then notifies each registered callback of the destructive migration.
        // mCallbacks can be null when no callbacks were added.
        _db.execSQL("DROP TABLE IF EXISTS `trait`");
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
        // The connection is recorded and invalidation tracking is set up before user callbacks
        // run, so callbacks already see tracking in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // In each Column, the boolean is the NOT NULL flag and the int is the position in the
        // primary key, so uuid (1) is the only key column. The 15 entries match the 15 columns
        // created above.
        final HashMap<String, TableInfo.Column> _columnsTrait = new HashMap<String, TableInfo.Column>(15);
        _columnsTrait.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("additional_type", new TableInfo.Column("additional_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("modal", new TableInfo.Column("modal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("route", new TableInfo.Column("route", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("vertical", new TableInfo.Column("vertical", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("max_version", new TableInfo.Column("max_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("min_version", new TableInfo.Column("min_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("utility_name", new TableInfo.Column("utility_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrait.put("building_uuid", new TableInfo.Column("building_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index added to the stored table makes
        // validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrait = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrait = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrait = new TableInfo("trait", _columnsTrait, _foreignKeysTrait, _indicesTrait);
        // Any difference in type, nullability, key position, foreign keys or indices makes equals
        // false, and the message then shows both layouts.
        final TableInfo _existingTrait = TableInfo.read(_db, "trait");
        if (! _infoTrait.equals(_existingTrait)) {
          return new RoomOpenHelper.ValidationResult(false, "trait(com.brilatix.app.data.traits.database.entities.TraitDb).\n"
                  + " Expected:\n" + _infoTrait + "\n"
                  + " Found:\n" + _existingTrait);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7223b7159ea1bd8824c7018a500dccb1", "ba01d1142b04117cd9100760058e3d9e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The maps are empty because there are no FTS shadow tables or views, so only writes to trait
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trait");
  }

  @Override
  public void clearAllTables() {
    // The clear runs blocking SQL, so calls from the main thread are rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `trait`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if the DELETE throws. The full WAL checkpoint then moves the
      // deletions into the main file before VACUUM reclaims space.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the connection is still
      // in an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TraitDao traitsDao() {
    // Double-checked locking. The volatile field allows a lock-free read once it is set, and the
    // second check under the lock makes concurrent first callers share one TraitDao_Impl.
    if (_traitDao != null) {
      return _traitDao;
    } else {
      synchronized(this) {
        if(_traitDao == null) {
          _traitDao = new TraitDao_Impl(this);
        }
        return _traitDao;
      }
    }
  }
}
