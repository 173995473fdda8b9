/*
 * Stores and reads payment rows in the `payment` table of a Room database on behalf of the
 * abstract PaymentDao. Writes go through an insert adapter that maps the 25 PaymentDb properties
 * onto the placeholders of an INSERT OR REPLACE, and through two reusable statements: one flags a
 * single row as the default and clears the flag on every other row, and the other empties the
 * table. Reads select whole rows, find each column's index by name and rebuild PaymentDb objects,
 * turning the integer default_is column back into a Boolean. Every DAO method first asserts it is
 * not inside a suspending transaction. It then does its work inside a transaction that is marked
 * successful only after that work finishes, so an exception rolls the work back.
 */
package com.brilatix.app.data.payments.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilatix.app.data.payments.database.entities.PaymentDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the DAO over one RoomDatabase. The insert adapter and the two shared statements are
 * built once in the constructor and reused by every call on this instance.
 */
@SuppressWarnings("unchecked")
public final class PaymentDao_Impl extends PaymentDao {
  /**
   * Database that owns every transaction, statement and cursor used below.
   */
  private final RoomDatabase __db;

  /**
   * Binds a PaymentDb into the INSERT OR REPLACE, so a new row that conflicts on a unique or
   * primary key replaces the old row instead of failing.
   */
  private final EntityInsertionAdapter<PaymentDb> __insertionAdapterOfPaymentDb;

  /**
   * Compiled once and reused. Each use must acquire it, bind its id and release it when done, as
   * setDefaultCard does.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetDefaultCard;

  /**
   * Reusable statement with no parameters, used by clearPaymentsDatabase to delete every payment
   * row.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPaymentsDatabase;

  /**
   * Only wires up the adapter and statements. Their SQL is not run or compiled until the first
   * call that uses them.
   */
  public PaymentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaymentDb = new EntityInsertionAdapter<PaymentDb>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the placeholder numbers used in bind below. Moving a column
        // means renumbering its bind call, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `payment` (`id`,`user_id`,`payment_method_type`,`payment_method_stripe_source_id`,`payment_method_tokenization_method`,`payment_method_name`,`payment_method_address_city`,`payment_method_address_country`,`payment_method_address_line1`,`payment_method_address_line2`,`payment_method_address_state`,`payment_method_address_zip`,`payment_method_country`,`card_brand`,`card_cvc_check`,`card_last_four`,`card_exp_month`,`card_exp_year`,`card_id`,`payment_gateway_id`,`payment_token`,`created_at`,`updated_at`,`deleted_at`,`default_is`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaymentDb value) {
        // The id is a primitive and is always bound. Every other property below is nullable and is
        // bound as SQL NULL when absent.
        stmt.bindLong(1, value.getId());
        // Each null check is needed because bindLong and bindString take non-null values. Unboxing
        // a null Long here would throw a NullPointerException.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        if (value.getPaymentMethodType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaymentMethodType());
        }
        if (value.getPaymentMethodStripeSourceId() == null) {
          stmt.bindNull(4);
        } else {
          // The boxed value is unboxed and widened to a long for SQLite. getPayments reads it back
          // with getInt.
          stmt.bindLong(4, value.getPaymentMethodStripeSourceId());
        }
        if (value.getPaymentMethodTokenizationMethod() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPaymentMethodTokenizationMethod());
        }
        if (value.getPaymentMethodName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPaymentMethodName());
        }
        if (value.getPaymentMethodAddressCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaymentMethodAddressCity());
        }
        if (value.getPaymentMethodAddressCountry() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPaymentMethodAddressCountry());
        }
        if (value.getPaymentMethodAddressLine1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPaymentMethodAddressLine1());
        }
        if (value.getPaymentMethodAddressLine2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPaymentMethodAddressLine2());
        }
        if (value.getPaymentMethodAddressState() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPaymentMethodAddressState());
        }
        if (value.getPaymentMethodAddressZip() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaymentMethodAddressZip());
        }
        if (value.getPaymentMethodCountry() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPaymentMethodCountry());
        }
        if (value.getCardBrand() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCardBrand());
        }
        if (value.getCardCvcCheck() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCardCvcCheck());
        }
        if (value.getCardLastFour() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCardLastFour());
        }
        if (value.getCardExpMonth() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCardExpMonth());
        }
        if (value.getCardExpYear() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCardExpYear());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCardId());
        }
        if (value.getPaymentGatewayId() == null) {
          stmt.bindNull(20);
        } else {
          // The gateway id is stored as an integer, and the read methods rebuild it as an Integer.
          stmt.bindLong(20, value.getPaymentGatewayId());
        }
        if (value.getPaymentToken() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPaymentToken());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUpdatedAt());
        }
        if (value.getDeletedAt() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDeletedAt());
        }
        // The Boolean default flag becomes 1, 0 or NULL, because SQLite has no boolean type. For
        // example, true binds 1, false binds 0, and null binds NULL.
        final Integer _tmp;
        if (value.getDefaultIs() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDefaultIs() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp);
        }
      }
    };
    this.__preparedStmtOfSetDefaultCard = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches every row in one pass. For rows with ids 3, 7 and 9, setting 7 gives row 7
        // default_is 1 and rows 3 and 9 default_is 0. An id that matches no row leaves every row
        // at 0.
        final String _query = "UPDATE payment SET default_is = CASE WHEN id = ? THEN 1 ELSE 0 END";
        return _query;
      }
    };
    this.__preparedStmtOfClearPaymentsDatabase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every payment row is removed.
        final String _query = "delete from payment";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertPayments(List<PaymentDb> payments) {
    // Room check run before any blocking database access. It throws instead of running on a thread
    // that is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element, in list order. An empty list inserts nothing and yields an
      // empty list.
      List<Long> _result = __insertionAdapterOfPaymentDb.insertAndReturnIdsList(payments);
      // Marked successful only after every row has been inserted. If one insert throws,
      // endTransaction rolls back the whole batch, so no partial batch is kept.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertPayment(PaymentDb payment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row.
      long _result = __insertionAdapterOfPaymentDb.insertAndReturnId(payment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setDefaultCard(long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and is released in the finally block
    // after the transaction ends, so it returns to the shared slot even when the update fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDefaultCard.acquire();
    int _argIndex = 1;
    // Binds the single placeholder in the CASE expression, the id that should become the default.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The count of changed rows is not used. The update rewrites default_is on every row, not
      // only the matching one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing here lets the next setDefaultCard call reuse the compiled statement.
      __preparedStmtOfSetDefaultCard.release(_stmt);
    }
  }

  @Override
  public void clearPaymentsDatabase() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPaymentsDatabase.acquire();
    __db.beginTransaction();
    try {
      // Runs the unconditional delete. The count of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPaymentsDatabase.release(_stmt);
    }
  }

  @Override
  public List<PaymentDb> getPayments() {
    final String _sql = "select * from payment";
    // Takes a pooled query object with zero bind arguments. It must be released in the finally
    // block below so that it goes back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction as well. The transaction is committed after the rows are
    // copied out, and nothing is written.
    __db.beginTransaction();
    try {
      // Runs the query without copying the cursor into memory and without a cancellation signal.
      // Rows are therefore read straight from the open cursor until it is closed.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up by name, so the column order of the SELECT does not matter.
        // A missing column throws IllegalArgumentException before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfPaymentMethodType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_type");
        final int _cursorIndexOfPaymentMethodStripeSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_stripe_source_id");
        final int _cursorIndexOfPaymentMethodTokenizationMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_tokenization_method");
        final int _cursorIndexOfPaymentMethodName = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_name");
        final int _cursorIndexOfPaymentMethodAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_city");
        final int _cursorIndexOfPaymentMethodAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_country");
        final int _cursorIndexOfPaymentMethodAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_line1");
        final int _cursorIndexOfPaymentMethodAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_line2");
        final int _cursorIndexOfPaymentMethodAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_state");
        final int _cursorIndexOfPaymentMethodAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_zip");
        final int _cursorIndexOfPaymentMethodCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_country");
        final int _cursorIndexOfCardBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "card_brand");
        final int _cursorIndexOfCardCvcCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "card_cvc_check");
        final int _cursorIndexOfCardLastFour = CursorUtil.getColumnIndexOrThrow(_cursor, "card_last_four");
        final int _cursorIndexOfCardExpMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "card_exp_month");
        final int _cursorIndexOfCardExpYear = CursorUtil.getColumnIndexOrThrow(_cursor, "card_exp_year");
        final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
        final int _cursorIndexOfPaymentGatewayId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_gateway_id");
        final int _cursorIndexOfPaymentToken = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_token");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
        final int _cursorIndexOfDefaultIs = CursorUtil.getColumnIndexOrThrow(_cursor, "default_is");
        // The list is sized to the row count. An empty table gives an empty list, never null.
        final List<PaymentDb> _result = new ArrayList<PaymentDb>(_cursor.getCount());
        // Each row is converted into one PaymentDb, so list order follows cursor order, and the
        // SELECT has no ORDER BY.
        while(_cursor.moveToNext()) {
          final PaymentDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Long _tmpUserId;
          // Checks for NULL first so that a missing user id stays null, instead of whatever
          // getLong yields for a NULL column.
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          }
          final String _tmpPaymentMethodType;
          // Text columns skip the isNull check and use getString's result as it is.
          _tmpPaymentMethodType = _cursor.getString(_cursorIndexOfPaymentMethodType);
          final Integer _tmpPaymentMethodStripeSourceId;
          if (_cursor.isNull(_cursorIndexOfPaymentMethodStripeSourceId)) {
            _tmpPaymentMethodStripeSourceId = null;
          } else {
            // Read as an int into an Integer. The write side binds the same column as a long.
            _tmpPaymentMethodStripeSourceId = _cursor.getInt(_cursorIndexOfPaymentMethodStripeSourceId);
          }
          final String _tmpPaymentMethodTokenizationMethod;
          _tmpPaymentMethodTokenizationMethod = _cursor.getString(_cursorIndexOfPaymentMethodTokenizationMethod);
          final String _tmpPaymentMethodName;
          _tmpPaymentMethodName = _cursor.getString(_cursorIndexOfPaymentMethodName);
          final String _tmpPaymentMethodAddressCity;
          _tmpPaymentMethodAddressCity = _cursor.getString(_cursorIndexOfPaymentMethodAddressCity);
          final String _tmpPaymentMethodAddressCountry;
          _tmpPaymentMethodAddressCountry = _cursor.getString(_cursorIndexOfPaymentMethodAddressCountry);
          final String _tmpPaymentMethodAddressLine1;
          _tmpPaymentMethodAddressLine1 = _cursor.getString(_cursorIndexOfPaymentMethodAddressLine1);
          final String _tmpPaymentMethodAddressLine2;
          _tmpPaymentMethodAddressLine2 = _cursor.getString(_cursorIndexOfPaymentMethodAddressLine2);
          final String _tmpPaymentMethodAddressState;
          _tmpPaymentMethodAddressState = _cursor.getString(_cursorIndexOfPaymentMethodAddressState);
          final String _tmpPaymentMethodAddressZip;
          _tmpPaymentMethodAddressZip = _cursor.getString(_cursorIndexOfPaymentMethodAddressZip);
          final String _tmpPaymentMethodCountry;
          _tmpPaymentMethodCountry = _cursor.getString(_cursorIndexOfPaymentMethodCountry);
          final String _tmpCardBrand;
          _tmpCardBrand = _cursor.getString(_cursorIndexOfCardBrand);
          final String _tmpCardCvcCheck;
          _tmpCardCvcCheck = _cursor.getString(_cursorIndexOfCardCvcCheck);
          final String _tmpCardLastFour;
          _tmpCardLastFour = _cursor.getString(_cursorIndexOfCardLastFour);
          final String _tmpCardExpMonth;
          _tmpCardExpMonth = _cursor.getString(_cursorIndexOfCardExpMonth);
          final String _tmpCardExpYear;
          _tmpCardExpYear = _cursor.getString(_cursorIndexOfCardExpYear);
          final String _tmpCardId;
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
          final Integer _tmpPaymentGatewayId;
          if (_cursor.isNull(_cursorIndexOfPaymentGatewayId)) {
            _tmpPaymentGatewayId = null;
          } else {
            // Like the stripe source id, the gateway id is read with getInt only after the NULL
            // check fails.
            _tmpPaymentGatewayId = _cursor.getInt(_cursorIndexOfPaymentGatewayId);
          }
          final String _tmpPaymentToken;
          _tmpPaymentToken = _cursor.getString(_cursorIndexOfPaymentToken);
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          final String _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          final String _tmpDeletedAt;
          _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
          final Boolean _tmpDefaultIs;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfDefaultIs)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfDefaultIs);
          }
          // Turns the stored integer back into a Boolean. 0 becomes false, any other value such as
          // 1 or 2 becomes true, and NULL becomes null.
          _tmpDefaultIs = _tmp == null ? null : _tmp != 0;
          // Arguments follow the PaymentDb constructor order, which matches the column order of
          // the insert.
          _item = new PaymentDb(_tmpId,_tmpUserId,_tmpPaymentMethodType,_tmpPaymentMethodStripeSourceId,_tmpPaymentMethodTokenizationMethod,_tmpPaymentMethodName,_tmpPaymentMethodAddressCity,_tmpPaymentMethodAddressCountry,_tmpPaymentMethodAddressLine1,_tmpPaymentMethodAddressLine2,_tmpPaymentMethodAddressState,_tmpPaymentMethodAddressZip,_tmpPaymentMethodCountry,_tmpCardBrand,_tmpCardCvcCheck,_tmpCardLastFour,_tmpCardExpMonth,_tmpCardExpYear,_tmpCardId,_tmpPaymentGatewayId,_tmpPaymentToken,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeletedAt,_tmpDefaultIs);
          _result.add(_item);
        }
        // Marked successful before returning. The cursor and statement are released in the inner
        // finally block, and only then does the outer finally end the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released on every path, including a failed
        // column lookup.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the read transaction. If an exception skipped setTransactionSuccessful, the
      // transaction is rolled back instead of committed.
      __db.endTransaction();
    }
  }

  @Override
  public PaymentDb getDefaultCard() {
    // Only rows whose default_is equals 1 match, so rows holding 0 or NULL never do. LIMIT 1 caps
    // the result at one row even if several rows are flagged.
    final String _sql = "select * from payment WHERE default_is = 1 LIMIT 1";
    // A pooled query object with no bind arguments, released in the inner finally block as in
    // getPayments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same uncopied cursor read as getPayments, limited to the single matching row.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Uses the same by-name lookups as getPayments, so a missing column throws even when no
        // row matches.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfPaymentMethodType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_type");
        final int _cursorIndexOfPaymentMethodStripeSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_stripe_source_id");
        final int _cursorIndexOfPaymentMethodTokenizationMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_tokenization_method");
        final int _cursorIndexOfPaymentMethodName = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_name");
        final int _cursorIndexOfPaymentMethodAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_city");
        final int _cursorIndexOfPaymentMethodAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_country");
        final int _cursorIndexOfPaymentMethodAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_line1");
        final int _cursorIndexOfPaymentMethodAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_line2");
        final int _cursorIndexOfPaymentMethodAddressState = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_state");
        final int _cursorIndexOfPaymentMethodAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_address_zip");
        final int _cursorIndexOfPaymentMethodCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method_country");
        final int _cursorIndexOfCardBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "card_brand");
        final int _cursorIndexOfCardCvcCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "card_cvc_check");
        final int _cursorIndexOfCardLastFour = CursorUtil.getColumnIndexOrThrow(_cursor, "card_last_four");
        final int _cursorIndexOfCardExpMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "card_exp_month");
        final int _cursorIndexOfCardExpYear = CursorUtil.getColumnIndexOrThrow(_cursor, "card_exp_year");
        final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
        final int _cursorIndexOfPaymentGatewayId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_gateway_id");
        final int _cursorIndexOfPaymentToken = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_token");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
        final int _cursorIndexOfDefaultIs = CursorUtil.getColumnIndexOrThrow(_cursor, "default_is");
        final PaymentDb _result;
        // moveToFirst returns false when no row is flagged. In that case the method returns null,
        // and callers must handle that.
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Long _tmpUserId;
          // User id, stripe source id and gateway id keep the NULL checks used in getPayments.
          // Text columns are read as they are.
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          }
          final String _tmpPaymentMethodType;
          _tmpPaymentMethodType = _cursor.getString(_cursorIndexOfPaymentMethodType);
          final Integer _tmpPaymentMethodStripeSourceId;
          if (_cursor.isNull(_cursorIndexOfPaymentMethodStripeSourceId)) {
            _tmpPaymentMethodStripeSourceId = null;
          } else {
            _tmpPaymentMethodStripeSourceId = _cursor.getInt(_cursorIndexOfPaymentMethodStripeSourceId);
          }
          final String _tmpPaymentMethodTokenizationMethod;
          _tmpPaymentMethodTokenizationMethod = _cursor.getString(_cursorIndexOfPaymentMethodTokenizationMethod);
          final String _tmpPaymentMethodName;
          _tmpPaymentMethodName = _cursor.getString(_cursorIndexOfPaymentMethodName);
          final String _tmpPaymentMethodAddressCity;
          _tmpPaymentMethodAddressCity = _cursor.getString(_cursorIndexOfPaymentMethodAddressCity);
          final String _tmpPaymentMethodAddressCountry;
          _tmpPaymentMethodAddressCountry = _cursor.getString(_cursorIndexOfPaymentMethodAddressCountry);
          final String _tmpPaymentMethodAddressLine1;
          _tmpPaymentMethodAddressLine1 = _cursor.getString(_cursorIndexOfPaymentMethodAddressLine1);
          final String _tmpPaymentMethodAddressLine2;
          _tmpPaymentMethodAddressLine2 = _cursor.getString(_cursorIndexOfPaymentMethodAddressLine2);
          final String _tmpPaymentMethodAddressState;
          _tmpPaymentMethodAddressState = _cursor.getString(_cursorIndexOfPaymentMethodAddressState);
          final String _tmpPaymentMethodAddressZip;
          _tmpPaymentMethodAddressZip = _cursor.getString(_cursorIndexOfPaymentMethodAddressZip);
          final String _tmpPaymentMethodCountry;
          _tmpPaymentMethodCountry = _cursor.getString(_cursorIndexOfPaymentMethodCountry);
          final String _tmpCardBrand;
          _tmpCardBrand = _cursor.getString(_cursorIndexOfCardBrand);
          final String _tmpCardCvcCheck;
          _tmpCardCvcCheck = _cursor.getString(_cursorIndexOfCardCvcCheck);
          final String _tmpCardLastFour;
          _tmpCardLastFour = _cursor.getString(_cursorIndexOfCardLastFour);
          final String _tmpCardExpMonth;
          _tmpCardExpMonth = _cursor.getString(_cursorIndexOfCardExpMonth);
          final String _tmpCardExpYear;
          _tmpCardExpYear = _cursor.getString(_cursorIndexOfCardExpYear);
          final String _tmpCardId;
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
          final Integer _tmpPaymentGatewayId;
          if (_cursor.isNull(_cursorIndexOfPaymentGatewayId)) {
            _tmpPaymentGatewayId = null;
          } else {
            _tmpPaymentGatewayId = _cursor.getInt(_cursorIndexOfPaymentGatewayId);
          }
          final String _tmpPaymentToken;
          _tmpPaymentToken = _cursor.getString(_cursorIndexOfPaymentToken);
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          final String _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          final String _tmpDeletedAt;
          _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
          final Boolean _tmpDefaultIs;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfDefaultIs)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfDefaultIs);
          }
          // The same 0 to false, non-zero to true, NULL to null mapping as in getPayments.
          _tmpDefaultIs = _tmp == null ? null : _tmp != 0;
          _result = new PaymentDb(_tmpId,_tmpUserId,_tmpPaymentMethodType,_tmpPaymentMethodStripeSourceId,_tmpPaymentMethodTokenizationMethod,_tmpPaymentMethodName,_tmpPaymentMethodAddressCity,_tmpPaymentMethodAddressCountry,_tmpPaymentMethodAddressLine1,_tmpPaymentMethodAddressLine2,_tmpPaymentMethodAddressState,_tmpPaymentMethodAddressZip,_tmpPaymentMethodCountry,_tmpCardBrand,_tmpCardCvcCheck,_tmpCardLastFour,_tmpCardExpMonth,_tmpCardExpYear,_tmpCardId,_tmpPaymentGatewayId,_tmpPaymentToken,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeletedAt,_tmpDefaultIs);
        } else {
          // No default card is stored, including when the table is empty.
          _result = null;
        }
        // Committed even when the result is null, because an empty result is not a failure.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closes the cursor and returns the query to the pool before the outer transaction ends.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Closes the transaction on every path, whether the read returned a row, returned null or
      // threw.
      __db.endTransaction();
    }
  }
}
