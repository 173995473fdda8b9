/*
 * Writes promoted-content rows into the home_screen_content_list_promoted_items table through Room
 * and reads back at most one row for a given building id. The constructor builds an insertion
 * adapter whose SQL text and bind order fix which getter fills which column. insertArticle runs
 * that adapter inside a transaction. getArticle selects by buildingUuid and rebuilds a
 * PromotedCategoryInfoDb from the cursor by column name. Both methods share the one RoomDatabase
 * and each opens and ends its own blocking transaction.
 */
package com.brilatix.app.data.homecontent.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilatix.app.data.homecontent.database.entities.homescreen.PromotedCategoryInfoDb;

@SuppressWarnings({"all", "CallSuperDoesNotCallSuper"})
public final class PromotedArticlesDao_Impl extends PromotedArticlesDao {
  // Database on which both methods open transactions; the insertion adapter is bound to this same
  // instance.
  private final RoomDatabase __db;

  // Reusable INSERT OR REPLACE writer built once in the constructor; insertArticle is its only
  // user in this class.
  private final EntityInsertionAdapter<PromotedCategoryInfoDb> __insertionAdapterOfPromotedCategoryInfoDb;

  public PromotedArticlesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromotedCategoryInfoDb = new EntityInsertionAdapter<PromotedCategoryInfoDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that collides on a unique or primary key delete the old row
        // and write the new one instead of failing. The twelve placeholders are filled by bind in
        // the listed order, so adding or moving a column needs the same change in both places.
        return "INSERT OR REPLACE INTO `home_screen_content_list_promoted_items` (`uuid`,`active`,`content_type`,`title`,`subtitle`,`description_title`,`image_url`,`start_at`,`rsvp_enabled`,`message`,`content_entry_uuid`,`buildingUuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromotedCategoryInfoDb value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        // The nullable Boolean is stored as an integer: true becomes 1, false becomes 0, and null
        // stays NULL, so all three states survive a round trip.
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
        // rsvpEnabled uses the same encoding as active (true=1, false=0, null=NULL) and goes in
        // slot 9.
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
        if (value.getBuildingUuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBuildingUuid());
        }
      }
    };
  }

  // Inserts or replaces one row and returns the row id that SQLite reports for the written row.
  @Override
  public long insertArticle(final PromotedCategoryInfoDb promotedCategoryInfoDb) {
    // Fails fast if a suspending Room transaction is active, because this blocking write would
    // otherwise have to wait on it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPromotedCategoryInfoDb.insertAndReturnId(promotedCategoryInfoDb);
      // Without this mark, endTransaction in the finally block rolls the insert back, so an
      // exception from the adapter leaves the table unchanged.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row whose buildingUuid equals the argument, or null when no row matches. If
  // several rows match, LIMIT 1 without ORDER BY leaves it to SQLite which one comes back.
  @Override
  public PromotedCategoryInfoDb getArticle(final String buildingUuid) {
    final String _sql = "select * from home_screen_content_list_promoted_items WHERE buildingUuid = ? LIMIT 1";
    // Borrows a pooled query object sized for one argument; it must be released in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and buildingUuid = NULL is never true in SQL, so that call
    // always returns null.
    if (buildingUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buildingUuid);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs in its own transaction so the cursor sees one consistent state, and it is
    // marked successful only after the entity is built.
    __db.beginTransaction();
    try {
      // No cursor copy and no cancellation signal are requested.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are found by name, so the order in which SELECT * returns them does not matter;
        // a missing column throws here before any row is read.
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
        final int _cursorIndexOfBuildingUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingUuid");
        final PromotedCategoryInfoDb _result;
        // moveToFirst is false for an empty result, which yields null rather than an entity.
        if (_cursor.moveToFirst()) {
          final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final Boolean _tmpActive;
          final Integer _tmp;
          // Reverses the bind encoding: NULL stays null and any non-zero integer reads as true.
          // For example, a stored 2 becomes true and a stored 0 becomes false.
          if (_cursor.isNull(_cursorIndexOfActive)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfActive);
          }
          if (_tmp == null) {
            _tmpActive = null;
          } else {
            _tmpActive = _tmp != 0;
          }
          // Text columns holding NULL come back as null strings.
          final String _tmpType = _cursor.getString(_cursorIndexOfType);
          final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
          final String _tmpDescriptionTitle = _cursor.getString(_cursorIndexOfDescriptionTitle);
          final String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpStartAt = _cursor.getString(_cursorIndexOfStartAt);
          final Boolean _tmpRsvpEnabled;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfRsvpEnabled)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfRsvpEnabled);
          }
          if (_tmp_1 == null) {
            _tmpRsvpEnabled = null;
          } else {
            _tmpRsvpEnabled = _tmp_1 != 0;
          }
          final String _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          final String _tmpContentEntryUuid = _cursor.getString(_cursorIndexOfContentEntryUuid);
          final String _tmpBuildingUuid = _cursor.getString(_cursorIndexOfBuildingUuid);
          // The arguments must follow the entity constructor's parameter order; all twelve columns
          // read above are passed.
          _result = new PromotedCategoryInfoDb(_tmpUuid,_tmpActive,_tmpType,_tmpTitle,_tmpSubTitle,_tmpDescriptionTitle,_tmpImageUrl,_tmpStartAt,_tmpRsvpEnabled,_tmpMessage,_tmpContentEntryUuid,_tmpBuildingUuid);
        } else {
          _result = null;
        }
        // Marked successful even when no row was found, because the read changes nothing.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closing the cursor and returning the query to its pool happen on both success and
        // exception.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction after the cursor is closed; an exception thrown above skips
      // setTransactionSuccessful.
      __db.endTransaction();
    }
  }
}
