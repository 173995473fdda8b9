/*
 * Stores and reads trait records in the SQLite `trait` table through Room, filtered by building.
 * The constructor builds one insertion adapter that maps each `TraitDb` field to a fixed parameter
 * position, and `insertTrait` uses it to write a row with INSERT OR REPLACE. `getTraits` selects
 * the rows whose `building_uuid` matches and rebuilds `TraitDb` objects column by column. Each
 * method runs in its own transaction on the shared `__db`. The nullable Boolean `modal` is stored
 * as an integer (1, 0 or NULL) and decoded back on read.
 */
package com.brilatix.app.data.traits.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilatix.app.data.traits.database.entities.TraitDb;

import java.util.ArrayList;
import java.util.List;

public final class TraitDao_Impl extends TraitDao {
  /**
   * Database handle that both methods open their transactions on; the insertion adapter is also
   * bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert, so the column list and bind order
   * are fixed for the life of this object.
   */
  private final EntityInsertionAdapter<TraitDb> __insertionAdapterOfTraitDb;

  public TraitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTraitDb = new EntityInsertionAdapter<TraitDb>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes with an existing unique or primary key
        // replaces the old row instead of failing. The order of this column list must match the
        // bind indexes 1 to 15 below.
        return "INSERT OR REPLACE INTO `trait` (`uuid`,`type`,`name`,`url`,`icon`,`text`,`additional_type`,`modal`,`order`,`route`,`vertical`,`max_version`,`min_version`,`utility_name`,`building_uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TraitDb value) {
        // Every field is bound either as NULL or as its value, always at the index of its column
        // in the list above.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
        if (value.getText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getText());
        }
        if (value.getAdditionalType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdditionalType());
        }
        // `modal` is saved as an integer: true becomes 1, false becomes 0 and null becomes NULL,
        // so all three states survive a round trip through `getTraits`.
        final Integer _tmp;
        if (value.getModal() == null) {
          _tmp = null;
        } else {
          _tmp = value.getModal() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        // The Integer `order` is widened to long for `bindLong`; null is bound as NULL rather than
        // 0.
        if (value.getOrder() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getOrder());
        }
        if (value.getRoute() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRoute());
        }
        if (value.getVertical() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVertical());
        }
        if (value.getMaxVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMaxVersion());
        }
        if (value.getMinVersion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMinVersion());
        }
        if (value.getUtilityName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUtilityName());
        }
        if (value.getBuildingUuid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBuildingUuid());
        }
      }
    };
  }

  @Override
  public long insertTrait(final TraitDb trait) {
    // Stops this blocking call from running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the row just written.
      long _result = __insertionAdapterOfTraitDb.insertAndReturnId(trait);
      // Success must be marked before `endTransaction` for the write to commit. If the insert
      // throws, the finally block ends the transaction unmarked and the write is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TraitDb> getTraits(final String buildingUuid) {
    final String _sql = "SELECT * FROM trait WHERE building_uuid = ?";
    // Takes a statement with one argument slot from Room's pool; it must be given back, which
    // happens in the inner finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null `buildingUuid` binds NULL, and `building_uuid = NULL` never matches in SQL, so that
    // case returns an empty list, not the rows that have no building.
    if (buildingUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buildingUuid);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction and is only marked successful after every row has been
    // copied out of the cursor.
    __db.beginTransaction();
    try {
      // The cursor is used as returned, without copying, and no cancellation signal is passed.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop. `getColumnIndexOrThrow`
        // throws if a column is missing, so the table schema must keep all fifteen columns.
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfAdditionalType = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_type");
        final int _cursorIndexOfModal = CursorUtil.getColumnIndexOrThrow(_cursor, "modal");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
        final int _cursorIndexOfVertical = CursorUtil.getColumnIndexOrThrow(_cursor, "vertical");
        final int _cursorIndexOfMaxVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "max_version");
        final int _cursorIndexOfMinVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "min_version");
        final int _cursorIndexOfUtilityName = CursorUtil.getColumnIndexOrThrow(_cursor, "utility_name");
        final int _cursorIndexOfBuildingUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "building_uuid");
        // Sized to the row count; zero matching rows gives an empty list, never null.
        final List<TraitDb> _result = new ArrayList<TraitDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final TraitDb _item;
          final String _tmpUuid;
          // `getString` yields null for NULL columns, so the nullable string fields pass through
          // unchanged.
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpIcon;
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          final String _tmpAdditionalType;
          _tmpAdditionalType = _cursor.getString(_cursorIndexOfAdditionalType);
          final Boolean _tmpModal;
          final Integer _tmp;
          // NULL is checked first because `getInt` would read NULL as 0, turning an absent `modal`
          // into false.
          if (_cursor.isNull(_cursorIndexOfModal)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfModal);
          }
          // Any nonzero value decodes as true: 1 gives true, 0 gives false and NULL gives null.
          _tmpModal = _tmp == null ? null : _tmp != 0;
          final Integer _tmpOrder;
          // Same NULL check as for `modal`, so a missing order stays null instead of becoming 0.
          if (_cursor.isNull(_cursorIndexOfOrder)) {
            _tmpOrder = null;
          } else {
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          }
          final String _tmpRoute;
          _tmpRoute = _cursor.getString(_cursorIndexOfRoute);
          final String _tmpVertical;
          _tmpVertical = _cursor.getString(_cursorIndexOfVertical);
          final String _tmpMaxVersion;
          _tmpMaxVersion = _cursor.getString(_cursorIndexOfMaxVersion);
          final String _tmpMinVersion;
          _tmpMinVersion = _cursor.getString(_cursorIndexOfMinVersion);
          final String _tmpUtilityName;
          _tmpUtilityName = _cursor.getString(_cursorIndexOfUtilityName);
          final String _tmpBuildingUuid;
          _tmpBuildingUuid = _cursor.getString(_cursorIndexOfBuildingUuid);
          // Arguments follow the `TraitDb` constructor order, from uuid first to building uuid
          // last; swapping two String arguments would still compile but mix up the fields.
          _item = new TraitDb(_tmpUuid,_tmpType,_tmpName,_tmpUrl,_tmpIcon,_tmpText,_tmpAdditionalType,_tmpModal,_tmpOrder,_tmpRoute,_tmpVertical,_tmpMaxVersion,_tmpMinVersion,_tmpUtilityName,_tmpBuildingUuid);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement returned to the pool even when reading fails,
        // before the outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
