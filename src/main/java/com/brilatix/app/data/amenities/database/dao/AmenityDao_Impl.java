/*
 * Room data access for amenity categories and amenities. Two insertion adapters are built once in
 * the constructor and turn entity fields into INSERT OR REPLACE statements, and two queries turn
 * cursor rows back into entities. Every public method first asserts it is not inside a suspending
 * transaction and then does its work inside a blocking transaction on the shared RoomDatabase. The
 * transaction is marked successful only after all the work has finished, so an exception rolls it
 * back in the finally block. Each read copies its rows into a new list, closes the cursor and
 * releases the pooled query before returning.
 */
package com.brilatix.app.data.amenities.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilatix.app.data.amenities.database.entities.AmenityCategoryDb;
import com.brilatix.app.data.amenities.database.entities.AmenityDb;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AmenityDao_Impl extends AmenityDao {
  // Shared by both adapters and by every method, so all transactions and queries run against this
  // one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AmenityCategoryDb> __insertionAdapterOfAmenityCategoryDb;

  private final EntityInsertionAdapter<AmenityDb> __insertionAdapterOfAmenityDb;

  public AmenityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAmenityCategoryDb = new EntityInsertionAdapter<AmenityCategoryDb>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into SQL NULL, so a category with id 0 is written without
        // an explicit key, while id 7 is written as 7. OR REPLACE deletes any row that conflicts
        // on a unique constraint and then writes the new one.
        return "INSERT OR REPLACE INTO `amenityCategories` (`id`,`uuid`,`name`,`category_weight`,`typename`,`building_uuid`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AmenityCategoryDb value) {
        stmt.bindLong(1, value.getId());
        // Each nullable field is checked and bound with bindNull, which keeps positions 2 to 6
        // aligned with the column list in createQuery.
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCategoryWeight() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCategoryWeight());
        }
        if (value.getTypename() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTypename());
        }
        if (value.getBuildingUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBuildingUuid());
        }
      }
    };
    this.__insertionAdapterOfAmenityDb = new EntityInsertionAdapter<AmenityDb>(__db) {
      @Override
      public String createQuery() {
        // No id column is written here, so all seven values are inserted exactly as given, and OR
        // REPLACE resolves conflicts on whatever unique keys the table declares.
        return "INSERT OR REPLACE INTO `amenity` (`uuid`,`name`,`description`,`image_url`,`amenity_weight`,`user_rating`,`category_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AmenityDb value) {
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
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getAmenityWeight() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAmenityWeight());
        }
        if (value.getUserRating() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUserRating());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(7);
        } else {
          // A null category_id leaves the amenity out of every getAmenitiesByCategory result,
          // because NULL = ? is never true in SQL.
          stmt.bindLong(7, value.getCategoryId());
        }
      }
    };
  }

  @Override
  public long insertAmenityCategory(final AmenityCategoryDb amenityCategoryDb) {
    // Throws when called from inside a suspending transaction, where this blocking call is not
    // allowed; the check runs before beginTransaction, so no transaction is left open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid that SQLite reports for the written row.
      final long _result = __insertionAdapterOfAmenityCategoryDb.insertAndReturnId(amenityCategoryDb);
      // Must be reached before endTransaction for the insert to commit; an exception skips it, and
      // the finally block then rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAmenity(final AmenityDb amenityDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same transaction pattern as insertAmenityCategory; the returned value is the
      // rowid, not the uuid.
      final long _result = __insertionAdapterOfAmenityDb.insertAndReturnId(amenityDb);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AmenityCategoryDb> getAmenityCategories() {
    final String _sql = "select * from amenityCategories";
    // Takes zero bind arguments; the statement comes from Room's pool and goes back to it through
    // release() in the inner finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indices are looked up by name once, before the loop; a missing column throws
        // instead of letting the wrong field be read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCategoryWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "category_weight");
        final int _cursorIndexOfTypename = CursorUtil.getColumnIndexOrThrow(_cursor, "typename");
        final int _cursorIndexOfBuildingUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "building_uuid");
        // The list is sized to the row count; an empty table gives an empty list, never null.
        final List<AmenityCategoryDb> _result = new ArrayList<AmenityCategoryDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final Integer _tmpCategoryWeight;
          // isNull keeps a stored NULL weight as null, which getInt alone would turn into 0.
          if (_cursor.isNull(_cursorIndexOfCategoryWeight)) {
            _tmpCategoryWeight = null;
          } else {
            _tmpCategoryWeight = _cursor.getInt(_cursorIndexOfCategoryWeight);
          }
          final String _tmpTypename;
          _tmpTypename = _cursor.getString(_cursorIndexOfTypename);
          // The constructor takes only four fields, so id and building uuid are set afterwards
          // through setters; a change to AmenityCategoryDb's fields has to be matched here.
          final AmenityCategoryDb _item = new AmenityCategoryDb(_tmpUuid,_tmpName,_tmpCategoryWeight,_tmpTypename);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _item.setId(_tmpId);
          _item.setBuildingUuid(_cursor.getString(_cursorIndexOfBuildingUuid));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Runs before the outer finally ends the transaction, so the cursor is closed and the
        // pooled statement returned even if mapping a row throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AmenityDb> getAmenitiesByCategory(long categoryId) {
    final String _sql = "select * from amenity WHERE category_id = ?";
    // There is one argument slot, and categoryId is bound at position 1 to match the single ? in
    // the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
        final int _cursorIndexOfAmenityWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "amenity_weight");
        final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "user_rating");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
        final List<AmenityDb> _result = new ArrayList<AmenityDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final Integer _tmpAmenityWeight;
          if (_cursor.isNull(_cursorIndexOfAmenityWeight)) {
            _tmpAmenityWeight = null;
          } else {
            _tmpAmenityWeight = _cursor.getInt(_cursorIndexOfAmenityWeight);
          }
          final Integer _tmpUserRating;
          if (_cursor.isNull(_cursorIndexOfUserRating)) {
            _tmpUserRating = null;
          } else {
            _tmpUserRating = _cursor.getInt(_cursorIndexOfUserRating);
          }
          final Long _tmpCategoryId;
          if (_cursor.isNull(_cursorIndexOfCategoryId)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
          }
          // All seven columns go in through the constructor, so no setters are needed, unlike for
          // categories.
          final AmenityDb _item = new AmenityDb(_tmpUuid,_tmpName,_tmpDescription,_tmpImageUrl,_tmpAmenityWeight,_tmpUserRating,_tmpCategoryId);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
