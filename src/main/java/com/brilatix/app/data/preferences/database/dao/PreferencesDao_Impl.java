/*
 * Implements the preferences DAO over Room for the `preferences` table: a batch insert, a flag
 * update, a bulk delete and a full read. Each method first asserts it is not inside a suspending
 * transaction, then runs in its own transaction and marks it successful only after the work
 * finishes, so an exception ends the transaction without committing. The two write statements are
 * built once in the constructor, acquired for each call and released in a finally block. Rows move
 * between PreferencesDb objects and columns in one fixed order (id, buildingId, isEnabled, title,
 * description), with the nullable Boolean stored as 1, 0 or NULL.
 */
package com.brilatix.app.data.preferences.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilatix.app.data.preferences.database.entities.PreferencesDb;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PreferencesDao_Impl extends PreferencesDao {
  // Every statement, query and transaction in this class goes through this one database.
  private final RoomDatabase __db;

  // Binds each PreferencesDb to the five-placeholder INSERT below, one row per entity.
  private final EntityInsertionAdapter<PreferencesDb> __insertionAdapterOfPreferencesDb;

  // Reused UPDATE statement; each call must acquire it and release it, or it cannot be handed out
  // again.
  private final SharedSQLiteStatement __preparedStmtOfSetPreferenceEnabled;

  // Reused DELETE statement, with the same acquire and release rule as the UPDATE.
  private final SharedSQLiteStatement __preparedStmtOfClearPreferenceDatabase;

  public PreferencesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreferencesDb = new EntityInsertionAdapter<PreferencesDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose key already exists overwrite that row instead of
        // failing; placeholders 1 to 5 match the bind indices used below.
        return "INSERT OR REPLACE INTO `preferences` (`id`,`buildingId`,`isEnabled`,`title`,`description`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreferencesDb value) {
        // The id is a primitive long, so it is always bound and never NULL.
        stmt.bindLong(1, value.getId());
        if (value.getBuildingId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getBuildingId());
        }
        // Maps the Boolean to an integer column: TRUE binds 1, FALSE binds 0 and null binds NULL.
        final Integer _tmp = value.isEnabled() == null ? null : (value.isEnabled() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
      }
    };
    this.__preparedStmtOfSetPreferenceEnabled = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE preferences SET isEnabled = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPreferenceDatabase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM preferences WHERE id > 0";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertPreferences(final List<PreferencesDb> preferences) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per inserted entity, in input order, and an empty input gives an empty
      // list. Because all rows share one transaction, a failure on any item also drops the rows
      // inserted before it.
      List<Long> _result = __insertionAdapterOfPreferencesDb.insertAndReturnIdsList(preferences);
      // Marking success here lets endTransaction commit; if an exception skips this line,
      // endTransaction rolls the batch back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setPreferenceEnabled(final long id, final boolean isEnabled) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPreferenceEnabled.acquire();
    int _argIndex = 1;
    // Parameter 1 is isEnabled and 2 is id, matching the order of the placeholders in the UPDATE;
    // swapping them would update the wrong row.
    _stmt.bindLong(_argIndex, isEnabled ? 1 : 0);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so an id with no matching row changes nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so the next call can acquire it
      // again.
      __preparedStmtOfSetPreferenceEnabled.release(_stmt);
    }
  }

  @Override
  public void clearPreferenceDatabase() {
    __db.assertNotSuspendingTransaction();
    // Deletes the rows with positive ids, whatever their building; rows with id zero or below stay.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPreferenceDatabase.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPreferenceDatabase.release(_stmt);
    }
  }

  @Override
  public List<PreferencesDb> getPreferences() {
    // Reads the whole table with no filter and no ORDER BY, so the rows come back in whatever
    // order SQLite returns them.
    final String _sql = "select * from preferences";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is walked inside a transaction, and the outer finally always ends it.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up by name once, before the loop; a missing column throws
        // IllegalArgumentException.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingId");
        final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        // The list is sized to the cursor's row count, so an empty table yields an empty list.
        final List<PreferencesDb> _result = new ArrayList<PreferencesDb>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final PreferencesDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Long _tmpBuildingId;
          if (_cursor.isNull(_cursorIndexOfBuildingId)) {
            _tmpBuildingId = null;
          } else {
            _tmpBuildingId = _cursor.getLong(_cursorIndexOfBuildingId);
          }
          final Boolean _tmpIsEnabled;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfIsEnabled)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
          }
          // Any nonzero value reads as true: a stored 2 gives true, 0 gives false and NULL gives
          // null.
          _tmpIsEnabled = _tmp == null ? null : _tmp != 0;
          final String _tmpTitle;
          // getString returns null for a NULL column, so title and description need no isNull
          // check.
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          _item = new PreferencesDb(_tmpId,_tmpBuildingId,_tmpIsEnabled,_tmpTitle,_tmpDescription);
          _result.add(_item);
        }
        // Success is marked only after every row has been mapped.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released even on failure, before the outer finally
        // ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
