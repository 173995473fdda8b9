/*
 * Stores, clears and looks up theme rows in a Room database. Inserts bind a ThemeDb into a
 * 28-column INSERT OR REPLACE through an insertion adapter. If the new row conflicts on a unique
 * or primary key, the existing row is replaced. Clearing runs one pooled DELETE with no WHERE
 * clause. The lookup reads the first row whose building_uuid matches and maps its columns back by
 * name into a new ThemeDb. The three nullable Boolean flags are stored as 1, 0 or SQL NULL. Each
 * operation opens and ends its own transaction on the one shared database handle.
 */
package com.brilatix.app.data.theme.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilatix.app.data.theme.database.entities.ThemeDb;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ThemeDao_Impl extends ThemeDao {
  // Handle shared by all three operations. Every transaction begin and end, and every statement
  // acquisition, goes through it.
  private final RoomDatabase __db;

  // Binds one ThemeDb into the INSERT OR REPLACE statement defined below. It is used only by
  // insertTheme.
  private final EntityInsertionAdapter<ThemeDb> __insertionAdapterOfThemeDb;

  // Pooled DELETE statement. Each acquire in clearThemeDatabase is paired with a release in a
  // finally block, so the statement goes back to the pool even when the delete throws.
  private final SharedSQLiteStatement __preparedStmtOfClearThemeDatabase;

  // Only builds the insert adapter and the delete statement around the given database. No SQL runs
  // until one of the DAO methods is called.
  public ThemeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThemeDb = new EntityInsertionAdapter<ThemeDb>(__db) {
      @Override
      public String createQuery() {
        // The position of a column in this list is the placeholder index that bind uses for it.
        // For example, theme_id is first and bound at 1, and building_uuid is 28th and bound at
        // 28. Adding, removing or reordering a column means changing this list and every index in
        // bind together.
        return "INSERT OR REPLACE INTO `theme` (`theme_id`,`name`,`description`,`header_image_url`,`header_image_url_white`,`portfolio_logo_url`,`building_logo_url`,`loading_image_url`,`primary_color`,`secondary_color`,`accent_color`,`gradient_1`,`gradient_2`,`display_building_image`,`display_logo_for_title`,`display_portfolio_logo`,`icon_color`,`utility_buttons_location`,`template_name`,`home_header_image_url`,`header_title`,`header_title_position`,`app_icon_android`,`app_icon_ios`,`created_at`,`updated_at`,`deleted_at`,`building_uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThemeDb value) {
        // The id is bound with no null branch, unlike every other column below.
        stmt.bindLong(1, value.getId());
        // Each nullable text column follows this pattern. A null getter result is written as SQL
        // NULL through bindNull and is never passed to bindString; any other value is bound as
        // text.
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
        if (value.getHeaderImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeaderImageUrl());
        }
        if (value.getHeaderImageUrlWhite() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHeaderImageUrlWhite());
        }
        if (value.getPortfolioLogoUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPortfolioLogoUrl());
        }
        if (value.getBuildingLogoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBuildingLogoUrl());
        }
        if (value.getLoadingImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLoadingImageUrl());
        }
        if (value.getPrimaryColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrimaryColor());
        }
        if (value.getSecondaryColor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSecondaryColor());
        }
        if (value.getAccentColor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAccentColor());
        }
        if (value.getGradient1() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGradient1());
        }
        if (value.getGradient2() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGradient2());
        }
        // Encodes the nullable Boolean into three states: true becomes 1, false becomes 0, and
        // null stays null and is written as SQL NULL. Example: getDisplayBuildingImage() returning
        // false gives _tmp = 0 and bindLong(14, 0). getTheme decodes the same three states, so
        // null survives a round trip.
        final Integer _tmp;
        if (value.getDisplayBuildingImage() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDisplayBuildingImage() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        // Same three-state encoding for display_logo_for_title at index 15.
        final Integer _tmp_1;
        if (value.getDisplayLogoForTitle() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDisplayLogoForTitle() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_1);
        }
        // Same three-state encoding for display_portfolio_logo at index 16.
        final Integer _tmp_2;
        if (value.getDisplayPortfolioLogo() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDisplayPortfolioLogo() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_2);
        }
        if (value.getIconColor() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getIconColor());
        }
        if (value.getUtilityButtonsLocation() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUtilityButtonsLocation());
        }
        if (value.getTemplateName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTemplateName());
        }
        if (value.getHomeHeaderImageUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getHomeHeaderImageUrl());
        }
        if (value.getHeaderTitle() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getHeaderTitle());
        }
        if (value.getHeaderTitlePosition() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getHeaderTitlePosition());
        }
        if (value.getAppIconAndroid() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAppIconAndroid());
        }
        if (value.getAppIconIos() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAppIconIos());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getUpdatedAt());
        }
        if (value.getDeletedAt() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getDeletedAt());
        }
        // building_uuid is the only column getTheme filters on. A row inserted with a null value
        // here can never be returned by getTheme, because the comparison "= NULL" in SQL is never
        // true.
        if (value.getBuildingUuid() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getBuildingUuid());
        }
      }
    };
    // Deletes every row of theme, because the statement has no WHERE clause.
    this.__preparedStmtOfClearThemeDatabase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from theme";
        return _query;
      }
    };
  }

  // Runs the adapter's insert inside a transaction and returns the row id that insertAndReturnId
  // reports. setTransactionSuccessful is reached only when the insert does not throw. Otherwise
  // endTransaction in the finally block ends the transaction without marking it successful, and
  // the insert is rolled back.
  @Override
  public long insertTheme(final ThemeDb theme) {
    // Room's check that this blocking call is not made inside a suspending transaction. It throws
    // instead of running the insert.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because the statement is OR REPLACE, a clash on a unique or primary key removes the old
      // row instead of failing. A second insert with the same key therefore leaves one row holding
      // the new values.
      final long _result = __insertionAdapterOfThemeDb.insertAndReturnId(theme);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the theme table in one transaction and discards the number of rows deleted. Running it
  // on an already empty table is harmless, because the DELETE just affects zero rows.
  @Override
  public void clearThemeDatabase() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released only after
    // endTransaction, so it is held for the whole transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearThemeDatabase.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction inside the finally block, so the pooled statement
      // is returned whether or not the delete succeeded.
      __preparedStmtOfClearThemeDatabase.release(_stmt);
    }
  }

  // Returns the first theme row whose building_uuid equals the argument, or null when no row
  // matches. LIMIT 1 with no ORDER BY leaves the choice among several matching rows to SQLite.
  @Override
  public ThemeDb getTheme(final String buildingUuid) {
    final String _sql = "select * from theme WHERE building_uuid = ? LIMIT 1";
    // Takes a pooled query with one argument slot. It must be released, which happens in the inner
    // finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. "building_uuid = NULL" matches no row, so
    // getTheme(null) always returns null.
    if (buildingUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buildingUuid);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction. It is marked successful only after the ThemeDb has been
    // built and is ended in the outer finally block, after the cursor is closed.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are looked up by name, so the column order returned by select * does not matter.
        // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any of these 28
        // names.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfHeaderImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "header_image_url");
        final int _cursorIndexOfHeaderImageUrlWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "header_image_url_white");
        final int _cursorIndexOfPortfolioLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "portfolio_logo_url");
        final int _cursorIndexOfBuildingLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "building_logo_url");
        final int _cursorIndexOfLoadingImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "loading_image_url");
        final int _cursorIndexOfPrimaryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_color");
        final int _cursorIndexOfSecondaryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_color");
        final int _cursorIndexOfAccentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "accent_color");
        final int _cursorIndexOfGradient1 = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient_1");
        final int _cursorIndexOfGradient2 = CursorUtil.getColumnIndexOrThrow(_cursor, "gradient_2");
        final int _cursorIndexOfDisplayBuildingImage = CursorUtil.getColumnIndexOrThrow(_cursor, "display_building_image");
        final int _cursorIndexOfDisplayLogoForTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "display_logo_for_title");
        final int _cursorIndexOfDisplayPortfolioLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "display_portfolio_logo");
        final int _cursorIndexOfIconColor = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_color");
        final int _cursorIndexOfUtilityButtonsLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "utility_buttons_location");
        final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "template_name");
        final int _cursorIndexOfHomeHeaderImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_header_image_url");
        final int _cursorIndexOfHeaderTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "header_title");
        final int _cursorIndexOfHeaderTitlePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "header_title_position");
        final int _cursorIndexOfAppIconAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "app_icon_android");
        final int _cursorIndexOfAppIconIos = CursorUtil.getColumnIndexOrThrow(_cursor, "app_icon_ios");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
        final int _cursorIndexOfBuildingUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "building_uuid");
        final ThemeDb _result;
        // moveToFirst returns false on an empty result, which leads to the null return below. Only
        // the first row is read, matching LIMIT 1.
        if (_cursor.moveToFirst()) {
          final long _tmpId;
          // The id is read with getLong directly, with no isNull check, matching the unconditional
          // bindLong in the insert path.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          // Each nullable text column follows this pattern. SQL NULL comes back as Java null, and
          // anything else is read with getString.
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpHeaderImageUrl;
          if (_cursor.isNull(_cursorIndexOfHeaderImageUrl)) {
            _tmpHeaderImageUrl = null;
          } else {
            _tmpHeaderImageUrl = _cursor.getString(_cursorIndexOfHeaderImageUrl);
          }
          final String _tmpHeaderImageUrlWhite;
          if (_cursor.isNull(_cursorIndexOfHeaderImageUrlWhite)) {
            _tmpHeaderImageUrlWhite = null;
          } else {
            _tmpHeaderImageUrlWhite = _cursor.getString(_cursorIndexOfHeaderImageUrlWhite);
          }
          final String _tmpPortfolioLogoUrl;
          if (_cursor.isNull(_cursorIndexOfPortfolioLogoUrl)) {
            _tmpPortfolioLogoUrl = null;
          } else {
            _tmpPortfolioLogoUrl = _cursor.getString(_cursorIndexOfPortfolioLogoUrl);
          }
          final String _tmpBuildingLogoUrl;
          if (_cursor.isNull(_cursorIndexOfBuildingLogoUrl)) {
            _tmpBuildingLogoUrl = null;
          } else {
            _tmpBuildingLogoUrl = _cursor.getString(_cursorIndexOfBuildingLogoUrl);
          }
          final String _tmpLoadingImageUrl;
          if (_cursor.isNull(_cursorIndexOfLoadingImageUrl)) {
            _tmpLoadingImageUrl = null;
          } else {
            _tmpLoadingImageUrl = _cursor.getString(_cursorIndexOfLoadingImageUrl);
          }
          final String _tmpPrimaryColor;
          if (_cursor.isNull(_cursorIndexOfPrimaryColor)) {
            _tmpPrimaryColor = null;
          } else {
            _tmpPrimaryColor = _cursor.getString(_cursorIndexOfPrimaryColor);
          }
          final String _tmpSecondaryColor;
          if (_cursor.isNull(_cursorIndexOfSecondaryColor)) {
            _tmpSecondaryColor = null;
          } else {
            _tmpSecondaryColor = _cursor.getString(_cursorIndexOfSecondaryColor);
          }
          final String _tmpAccentColor;
          if (_cursor.isNull(_cursorIndexOfAccentColor)) {
            _tmpAccentColor = null;
          } else {
            _tmpAccentColor = _cursor.getString(_cursorIndexOfAccentColor);
          }
          final String _tmpGradient1;
          if (_cursor.isNull(_cursorIndexOfGradient1)) {
            _tmpGradient1 = null;
          } else {
            _tmpGradient1 = _cursor.getString(_cursorIndexOfGradient1);
          }
          final String _tmpGradient2;
          if (_cursor.isNull(_cursorIndexOfGradient2)) {
            _tmpGradient2 = null;
          } else {
            _tmpGradient2 = _cursor.getString(_cursorIndexOfGradient2);
          }
          // Decodes the integer flag into three states: NULL becomes null, 0 becomes false, and
          // any other integer becomes true. For example, a stored 1 reads as true, and a stored 2
          // also reads as true.
          final Boolean _tmpDisplayBuildingImage;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfDisplayBuildingImage)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfDisplayBuildingImage);
          }
          if (_tmp == null) {
            _tmpDisplayBuildingImage = null;
          } else {
            _tmpDisplayBuildingImage = _tmp != 0;
          }
          // Same three-state decoding for display_logo_for_title.
          final Boolean _tmpDisplayLogoForTitle;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfDisplayLogoForTitle)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayLogoForTitle);
          }
          if (_tmp_1 == null) {
            _tmpDisplayLogoForTitle = null;
          } else {
            _tmpDisplayLogoForTitle = _tmp_1 != 0;
          }
          // Same three-state decoding for display_portfolio_logo.
          final Boolean _tmpDisplayPortfolioLogo;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfDisplayPortfolioLogo)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfDisplayPortfolioLogo);
          }
          if (_tmp_2 == null) {
            _tmpDisplayPortfolioLogo = null;
          } else {
            _tmpDisplayPortfolioLogo = _tmp_2 != 0;
          }
          final String _tmpIconColor;
          if (_cursor.isNull(_cursorIndexOfIconColor)) {
            _tmpIconColor = null;
          } else {
            _tmpIconColor = _cursor.getString(_cursorIndexOfIconColor);
          }
          final String _tmpUtilityButtonsLocation;
          if (_cursor.isNull(_cursorIndexOfUtilityButtonsLocation)) {
            _tmpUtilityButtonsLocation = null;
          } else {
            _tmpUtilityButtonsLocation = _cursor.getString(_cursorIndexOfUtilityButtonsLocation);
          }
          final String _tmpTemplateName;
          if (_cursor.isNull(_cursorIndexOfTemplateName)) {
            _tmpTemplateName = null;
          } else {
            _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
          }
          final String _tmpHomeHeaderImageUrl;
          if (_cursor.isNull(_cursorIndexOfHomeHeaderImageUrl)) {
            _tmpHomeHeaderImageUrl = null;
          } else {
            _tmpHomeHeaderImageUrl = _cursor.getString(_cursorIndexOfHomeHeaderImageUrl);
          }
          final String _tmpHeaderTitle;
          if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
            _tmpHeaderTitle = null;
          } else {
            _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle);
          }
          final String _tmpHeaderTitlePosition;
          if (_cursor.isNull(_cursorIndexOfHeaderTitlePosition)) {
            _tmpHeaderTitlePosition = null;
          } else {
            _tmpHeaderTitlePosition = _cursor.getString(_cursorIndexOfHeaderTitlePosition);
          }
          final String _tmpAppIconAndroid;
          if (_cursor.isNull(_cursorIndexOfAppIconAndroid)) {
            _tmpAppIconAndroid = null;
          } else {
            _tmpAppIconAndroid = _cursor.getString(_cursorIndexOfAppIconAndroid);
          }
          final String _tmpAppIconIos;
          if (_cursor.isNull(_cursorIndexOfAppIconIos)) {
            _tmpAppIconIos = null;
          } else {
            _tmpAppIconIos = _cursor.getString(_cursorIndexOfAppIconIos);
          }
          final String _tmpCreatedAt;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          }
          final String _tmpUpdatedAt;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          }
          final String _tmpDeletedAt;
          if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
            _tmpDeletedAt = null;
          } else {
            _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
          }
          final String _tmpBuildingUuid;
          if (_cursor.isNull(_cursorIndexOfBuildingUuid)) {
            _tmpBuildingUuid = null;
          } else {
            _tmpBuildingUuid = _cursor.getString(_cursorIndexOfBuildingUuid);
          }
          // The arguments follow the same order as the insert column list, from id through
          // buildingUuid. They must stay aligned with the ThemeDb constructor's parameter order,
          // or values will land in the wrong fields.
          _result = new ThemeDb(_tmpId,_tmpName,_tmpDescription,_tmpHeaderImageUrl,_tmpHeaderImageUrlWhite,_tmpPortfolioLogoUrl,_tmpBuildingLogoUrl,_tmpLoadingImageUrl,_tmpPrimaryColor,_tmpSecondaryColor,_tmpAccentColor,_tmpGradient1,_tmpGradient2,_tmpDisplayBuildingImage,_tmpDisplayLogoForTitle,_tmpDisplayPortfolioLogo,_tmpIconColor,_tmpUtilityButtonsLocation,_tmpTemplateName,_tmpHomeHeaderImageUrl,_tmpHeaderTitle,_tmpHeaderTitlePosition,_tmpAppIconAndroid,_tmpAppIconIos,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeletedAt,_tmpBuildingUuid);
        } else {
          // No row matched, or the table is empty. Callers receive null rather than an exception.
          _result = null;
        }
        // This is reached only after the mapping succeeded. If any getter or getColumnIndexOrThrow
        // throws earlier, endTransaction runs without the success mark.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The inner finally block closes the cursor and releases the pooled query before the outer
        // finally block ends the transaction. This holds on both the normal and the exceptional
        // path.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
