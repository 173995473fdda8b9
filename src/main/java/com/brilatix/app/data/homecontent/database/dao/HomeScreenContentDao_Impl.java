/*
 * Stores and reads home screen content in a Room-managed SQLite database. Entries (uuid, name,
 * building uuid) go in home_screen_content_entries, and their list items go in
 * home_screen_content_list_items, linked by content_entry_uuid. The constructor builds one
 * insertion adapter per table on the shared RoomDatabase. The two insert methods each run a single
 * adapter insert, and the two query methods map cursor rows back to CategoryDataDb and
 * CategoryInfoDb. Every method wraps its work in begin/setSuccessful/end, so an exception rolls
 * the work back. Booleans travel as INTEGER 1/0 or NULL in both directions.
 */
package com.brilatix.app.data.homecontent.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilatix.app.data.homecontent.database.entities.homescreen.CategoryDataDb;
import com.brilatix.app.data.homecontent.database.entities.homescreen.CategoryInfoDb;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeScreenContentDao_Impl extends HomeScreenContentDao {
  // Shared database handle. Every method opens and ends its own transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CategoryDataDb> __insertionAdapterOfCategoryDataDb;

  private final EntityInsertionAdapter<CategoryInfoDb> __insertionAdapterOfCategoryInfoDb;

  public HomeScreenContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryDataDb = new EntityInsertionAdapter<CategoryDataDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when an inserted entry collides with an existing row on a
        // uniqueness constraint, SQLite deletes that row and writes the new one. Saving the same
        // entry again therefore overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `home_screen_content_entries` (`uuid`,`name`,`building_uuid`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryDataDb value) {
        // Placeholders are 1-based and follow the column order in the query above: 1 uuid, 2 name,
        // 3 building_uuid. A null field is bound as SQL NULL rather than skipped.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }

        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }

        if (value.getBuildingUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBuildingUuid());
        }
      }
    };
    this.__insertionAdapterOfCategoryInfoDb = new EntityInsertionAdapter<CategoryInfoDb>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns, where placeholder n binds the nth column. Adding a column means changing
        // this list and the bind method together.
        return "INSERT OR REPLACE INTO `home_screen_content_list_items` (`uuid`,`active`,`content_type`,`title`,`subtitle`,`description_title`,`image_url`,`start_at`,`rsvp_enabled`,`message`,`content_entry_uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryInfoDb value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }

        // The nullable Boolean becomes 1 for true and 0 for false, and stays NULL when unset, so
        // the INTEGER column keeps three states.
        final Integer _tmp;
        if (value.getActive() == null) {
          _tmp = null;
        } else {
          _tmp = value.getActive() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }

        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }

        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }

        if (value.getSubTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubTitle());
        }

        if (value.getDescriptionTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescriptionTitle());
        }

        if (value.getImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageUrl());
        }

        if (value.getStartAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartAt());
        }

        // Same three-state mapping for rsvp_enabled at placeholder 9: true becomes 1, false
        // becomes 0 and null becomes NULL.
        final Integer _tmp_1;
        if (value.getRsvpEnabled() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getRsvpEnabled() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }

        if (value.getMessage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMessage());
        }

        if (value.getContentEntryUuid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContentEntryUuid());
        }
      }
    };
  }

  @Override
  public long insertHomeScreenContentEntry(final CategoryDataDb content) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row ID that SQLite reports for the written row.
      long _result = __insertionAdapterOfCategoryDataDb.insertAndReturnId(content);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when the insert throws. If setTransactionSuccessful was not reached, ending the
      // transaction rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public long insertHomeScreenContentListItem(final CategoryInfoDb item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as the entry insert, applied to the list-items table.
      long _result = __insertionAdapterOfCategoryInfoDb.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CategoryDataDb> getHomeScreenContentEntry() {
    // Reads every entry with no filter. An empty table yields an empty list, not null.
    final String _sql = "select * from home_screen_content_entries";
    // Takes a pooled query object sized for zero arguments. It must be handed back by release() in
    // the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop. A missing column throws
        // instead of reading the wrong field.
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfBuildingUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "building_uuid");
        // getCount only presizes the list. Rows are still added one per moveToNext.
        final List<CategoryDataDb> _result = new ArrayList<CategoryDataDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final CategoryDataDb _item;
          // Entries are built empty and filled through setters, whereas list items below go
          // through their all-fields constructor.
          _item = new CategoryDataDb();
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          _item.setUuid(_tmpUuid);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _item.setName(_tmpName);
          _item.setBuildingUuid(_cursor.getString(_cursorIndexOfBuildingUuid));
          _result.add(_item);
        }
        // Marked successful only after every row is mapped, so an exception during mapping ends
        // the transaction unsuccessfully.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and the pooled statement are freed before the transaction ends, because this
        // finally is nested inside the outer one.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CategoryInfoDb> getHomeScreenContentListItemDb(final String uuid) {
    // Returns the list items of one entry, selected by their content_entry_uuid.
    final String _sql = "select * from home_screen_content_list_items WHERE content_entry_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL. Since content_entry_uuid = NULL is never true in SQL, such a call
    // returns an empty list.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
        final int _cursorIndexOfDescriptionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "description_title");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
        final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "start_at");
        final int _cursorIndexOfRsvpEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rsvp_enabled");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfContentEntryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "content_entry_uuid");
        final List<CategoryInfoDb> _result = new ArrayList<CategoryInfoDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final CategoryInfoDb _item;
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final Boolean _tmpActive;
          final Integer _tmp;
          // Reverse of the insert mapping. NULL stays null, 0 becomes false and any other value
          // becomes true, so a stored 1, or even a 2, reads back as true.
          if (_cursor.isNull(_cursorIndexOfActive)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfActive);
          }
          _tmpActive = _tmp == null ? null : _tmp != 0;
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpSubTitle;
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
          final String _tmpDescriptionTitle;
          _tmpDescriptionTitle = _cursor.getString(_cursorIndexOfDescriptionTitle);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpStartAt;
          _tmpStartAt = _cursor.getString(_cursorIndexOfStartAt);
          final Boolean _tmpRsvpEnabled;
          final Integer _tmp_1;
          // rsvp_enabled is decoded with the same NULL, zero and non-zero rule as active.
          if (_cursor.isNull(_cursorIndexOfRsvpEnabled)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfRsvpEnabled);
          }
          _tmpRsvpEnabled = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          final String _tmpContentEntryUuid;
          _tmpContentEntryUuid = _cursor.getString(_cursorIndexOfContentEntryUuid);
          // Arguments follow the constructor's parameter order. Reordering CategoryInfoDb's
          // constructor would require changing this call with it.
          _item = new CategoryInfoDb(_tmpUuid,_tmpActive,_tmpType,_tmpTitle,_tmpSubTitle,_tmpDescriptionTitle,_tmpImageUrl,_tmpStartAt,_tmpRsvpEnabled,_tmpMessage,_tmpContentEntryUuid);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Released before endTransaction runs in the outer finally, just as in the entry query.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
