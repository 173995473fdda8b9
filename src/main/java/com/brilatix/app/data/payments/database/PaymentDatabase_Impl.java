/*
 * Implements the payment database on Room. createOpenHelper supplies a callback that creates,
 * drops, opens and validates the single payment table at schema version 1.
 * createInvalidationTracker tells Room which table to watch, clearAllTables empties it, and
 * paymentsDao hands out one lazily built DAO. On open, the callback stores the live database and
 * starts the invalidation tracker before any registered callbacks see it. The two hash strings
 * passed to RoomOpenHelper are checked against the value stored in room_master_table to detect
 * schema changes.
 */
package com.brilatix.app.data.payments.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brilatix.app.data.payments.database.dao.PaymentDao;
import com.brilatix.app.data.payments.database.dao.PaymentDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PaymentDatabase_Impl extends PaymentDatabase {
  // Caches the DAO. It is volatile so that a thread reading it outside the lock in paymentsDao
  // sees a fully published instance.
  private volatile PaymentDao _paymentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version; a database stored with a different
    // version must be migrated before it can be opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL, and it is the primary key. Every other column accepts null, and
        // this must match the not-null flags listed in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `payment` (`id` INTEGER NOT NULL, `user_id` INTEGER, `payment_method_type` TEXT, `payment_method_stripe_source_id` INTEGER, `payment_method_tokenization_method` TEXT, `payment_method_name` TEXT, `payment_method_address_city` TEXT, `payment_method_address_country` TEXT, `payment_method_address_line1` TEXT, `payment_method_address_line2` TEXT, `payment_method_address_state` TEXT, `payment_method_address_zip` TEXT, `payment_method_country` TEXT, `card_brand` TEXT, `card_cvc_check` TEXT, `card_last_four` TEXT, `card_exp_month` TEXT, `card_exp_year` TEXT, `card_id` TEXT, `payment_gateway_id` INTEGER, `payment_token` TEXT, `created_at` TEXT, `updated_at` TEXT, `deleted_at` TEXT, `default_is` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash so later opens can tell whether the on-disk schema
        // matches. The same hash is the first string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '96452b3868a1b07f013d3968e7342d94')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the table is dropped, each registered callback is told through
        // onDestructiveMigration so it can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `payment`");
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
        // mDatabase is set before the tracker is initialised and the callbacks run, so both can
        // use the open database.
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
        // Removes Room's full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each entry gives the name, SQL type, not-null flag and primary-key position, so id is
        // the only not-null column and the first and only key column. The initial size of 25
        // matches the column count in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsPayment = new HashMap<String, TableInfo.Column>(25);
        _columnsPayment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_type", new TableInfo.Column("payment_method_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_stripe_source_id", new TableInfo.Column("payment_method_stripe_source_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_tokenization_method", new TableInfo.Column("payment_method_tokenization_method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_name", new TableInfo.Column("payment_method_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_address_city", new TableInfo.Column("payment_method_address_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_address_country", new TableInfo.Column("payment_method_address_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_address_line1", new TableInfo.Column("payment_method_address_line1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_address_line2", new TableInfo.Column("payment_method_address_line2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_address_state", new TableInfo.Column("payment_method_address_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_address_zip", new TableInfo.Column("payment_method_address_zip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_method_country", new TableInfo.Column("payment_method_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("card_brand", new TableInfo.Column("card_brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("card_cvc_check", new TableInfo.Column("card_cvc_check", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("card_last_four", new TableInfo.Column("card_last_four", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("card_exp_month", new TableInfo.Column("card_exp_month", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("card_exp_year", new TableInfo.Column("card_exp_year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("card_id", new TableInfo.Column("card_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_gateway_id", new TableInfo.Column("payment_gateway_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("payment_token", new TableInfo.Column("payment_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("deleted_at", new TableInfo.Column("deleted_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("default_is", new TableInfo.Column("default_is", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The payment table declares no foreign keys or indices, so both sets are empty and any
        // index found on disk would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayment = new TableInfo("payment", _columnsPayment, _foreignKeysPayment, _indicesPayment);
        final TableInfo _existingPayment = TableInfo.read(_db, "payment");
        // TableInfo.equals compares the declared shape with what is read from the on-disk table.
        // On a mismatch, the result fails with a message showing both the expected and the found
        // shape.
        if (! _infoPayment.equals(_existingPayment)) {
          return new RoomOpenHelper.ValidationResult(false, "payment(com.brilatix.app.data.payments.database.entities.PaymentDb).\n"
                  + " Expected:\n" + _infoPayment + "\n"
                  + " Found:\n" + _existingPayment);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "96452b3868a1b07f013d3968e7342d94", "42d6ef247fd67549ec07d0227d233104");
    // Builds the SQLite helper configuration from Room's context and database name, wiring in the
    // callback above so that creation, opening and migration go through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Empty shadow-table and view maps mean only the payment table itself is observed for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "payment");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread, since the method performs blocking writes.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `payment`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint flushes the deletions to the main
      // database file. VACUUM then reclaims space, but only when no outer transaction is still
      // open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PaymentDao paymentsDao() {
    // Uses double-checked locking. The fast path skips the lock once the DAO exists, and the
    // second null check inside the lock stops two threads from each creating one.
    if (_paymentDao != null) {
      return _paymentDao;
    } else {
      synchronized(this) {
        if(_paymentDao == null) {
          _paymentDao = new PaymentDao_Impl(this);
        }
        return _paymentDao;
      }
    }
  }
}
