/*
 * Runs raw SQL built by the caller against the Room database and returns the first column of the
 * first result row. All four methods follow the same sequence: check that no suspending
 * transaction is active, begin a transaction, run the query, read column 0 of the first row, mark
 * the transaction successful, close the cursor, then end the transaction. An empty result gives 0
 * from the long methods and null from the string method. An exception skips the success mark, so
 * endTransaction rolls the work back.
 */
package com.brilatix.app.data.localization.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class LocalizationDao_Impl extends LocalizationDao {
    /**
     * Database used for every query and transaction here; it is set once in the constructor.
     */
    private final RoomDatabase __db;

    public LocalizationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public long addColumn(SupportSQLiteQuery sql) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = 0L;
            // false asks for no in-memory copy of the cursor, and null means there is no
            // cancellation signal.
            Cursor _cursor = DBUtil.query(__db, sql, false, null);
            try {
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getLong(0);
                }
                // The transaction is marked here, before returning, so the outer finally commits
                // it. The inner finally still closes the cursor before the transaction ends.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertValue(SupportSQLiteQuery sql) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = 0L;
            Cursor _cursor = DBUtil.query(__db, sql, false, null);
            try {
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getLong(0);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long updateValue(SupportSQLiteQuery sql) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = 0L;
            Cursor _cursor = DBUtil.query(__db, sql, false, null);
            try {
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getLong(0);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public String getValueViaQuery(SupportSQLiteQuery sql) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Stays null when the query returns no rows.
            String _result = null;
            Cursor _cursor = DBUtil.query(__db, sql, false, null);
            try {
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getString(0);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            __db.endTransaction();
        }
    }
}
