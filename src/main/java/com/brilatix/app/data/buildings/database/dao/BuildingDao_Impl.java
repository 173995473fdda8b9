/*
 * Stores and loads building records and two kinds of per-building child rows, shuttle entries and
 * secondary content, in a Room-backed SQLite database, mapping each entity field to a column and
 * back by hand. Three insertion adapters and one shared delete statement are built once in the
 * constructor and reused by the write methods. Each read method borrows a pooled query, walks a
 * cursor and rebuilds entity objects from it. Every public method runs synchronously on the
 * caller's thread inside its own transaction on the one RoomDatabase, marking it successful only
 * after all work is done, so a thrown exception rolls the work back. The bind order in each
 * adapter and the positional constructor calls in the readers must stay in step with the column
 * lists in the SQL.
 */
package com.brilatix.app.data.buildings.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilatix.app.data.buildings.database.entities.BuildingDb;
import com.brilatix.app.data.buildings.database.entities.SecondaryContentDb;
import com.brilatix.app.data.buildings.database.entities.ShuttleJsonDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract BuildingDao against a single RoomDatabase and keeps no state of its own
 * beyond that handle and the reusable statements built for it, so one instance can serve any
 * number of calls, each of which must first pass the assertNotSuspendingTransaction check made at
 * the top of every method.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BuildingDao_Impl extends BuildingDao {
  // The database that every adapter, shared statement and query in this class runs against; each
  // method begins and ends its transaction on this same object, so statements executed through the
  // adapters join that transaction.
  private final RoomDatabase __db;

  // Writes one BuildingDb as one row of public_buildings; reused by insertBuilding on every call
  // rather than rebuilt.
  private final EntityInsertionAdapter<BuildingDb> __insertionAdapterOfBuildingDb;

  // Writes one ShuttleJsonDb into shuttle_jsons; used only by insertShuttleJson.
  private final EntityInsertionAdapter<ShuttleJsonDb> __insertionAdapterOfShuttleJsonDb;

  // Writes one SecondaryContentDb into secondary_contents; used only by insertSecondaryContent.
  private final EntityInsertionAdapter<SecondaryContentDb> __insertionAdapterOfSecondaryContentDb;

  // Reusable delete-all statement for public_buildings; a caller must acquire it and hand the same
  // statement back through release, which clearPublicBuildings does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfClearPublicBuildings;

  // Only wires the three adapters and the delete statement to the given database; no SQL runs
  // here, and each anonymous subclass supplies its SQL through createQuery for Room to prepare.
  public BuildingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Maps BuildingDb to public_buildings; its bind method fills the 53 placeholders of the insert
    // in the order the column list names them.
    this.__insertionAdapterOfBuildingDb = new EntityInsertionAdapter<BuildingDb>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when a new row clashes with an existing one on a unique or
        // primary key, SQLite deletes the old row and inserts this one, so inserting the same
        // building twice leaves a single row holding the latest values. The column list and the
        // count of question marks must both stay at 53 and match the indexes used in bind; adding
        // a column means editing this string, bind, the column lookups and the constructor calls
        // in all three building readers.
        return "INSERT OR REPLACE INTO `public_buildings` (`address`,`address_1`,`address_2`,`city`,`state`,`zipcode`,`street_number`,`route`,`locality`,`administrative_area_1`,`administrative_area_2`,`postal_code`,`country`,`country_code`,`formatted_address`,`place_id`,`locale`,`latitude`,`longitude`,`id`,`uuid`,`slug`,`name`,`description`,`url`,`image_url`,`hero_image_url`,`square_foot`,`region_id`,`timezone`,`acs_manager_email`,`access_enabled_at`,`visitor_access_enabled_at`,`shuttled_at`,`shuttle_stops_url`,`shuttle_position_url`,`shuttle_schedule_url`,`shuttle_announcements_url`,`active_at`,`allows_guest_signup`,`directions`,`facebook`,`instagram`,`twitter`,`pinterest`,`hid_account_id`,`concierge_uuid`,`currency_type`,`building_population`,`test`,`whitelabel_id`,`theme_id`,`portfolio_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds placeholders by 1-based position, so index 1 is address and index 53 is
      // portfolio_id; a shifted index would put a value into the wrong column without any error,
      // because the statement itself does not check which value goes where.
      @Override
      public void bind(SupportSQLiteStatement stmt, BuildingDb value) {
        // Each nullable field follows the same pattern: a null getter result becomes SQL NULL and
        // anything else is bound as text, so absence survives the round trip and reads back as
        // null through getString.
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress2());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getZipCode());
        }
        if (value.getStreetNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStreetNumber());
        }
        if (value.getRoute() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRoute());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocality());
        }
        if (value.getAdministrativeArea1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdministrativeArea1());
        }
        if (value.getAdministrativeArea2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAdministrativeArea2());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPostalCode());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountry());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountryCode());
        }
        if (value.getFormattedAddress() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFormattedAddress());
        }
        if (value.getPlaceId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPlaceId());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLocale());
        }
        // Latitude and longitude are bound as strings, not numbers, and the readers fetch them
        // with getString, so whatever text the entity holds is stored and returned unchanged, with
        // no parsing or rounding.
        if (value.getLatitude() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLongitude());
        }
        // The id is a nullable Long; when present it is bound as a 64-bit integer, and a null id
        // goes in as SQL NULL like the text fields.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getId());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUuid());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSlug());
        }
        if (value.getName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDescription());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getImageUrl());
        }
        if (value.getHeroImageUrl() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getHeroImageUrl());
        }
        // squareFoot is an Integer widened to long for binding; the readers fetch it back with
        // getInt into an Integer, so the range that round-trips is the int range.
        if (value.getSquareFoot() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getSquareFoot());
        }
        if (value.getRegionId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getRegionId());
        }
        if (value.getTimezone() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getTimezone());
        }
        if (value.getAcsManagerEmail() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getAcsManagerEmail());
        }
        if (value.getAccessEnabledAt() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAccessEnabledAt());
        }
        if (value.getVisitorAccessEnabledAt() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getVisitorAccessEnabledAt());
        }
        if (value.getShuttledAt() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getShuttledAt());
        }
        if (value.getShuttleStopsUrl() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getShuttleStopsUrl());
        }
        if (value.getShuttlePositionUrl() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getShuttlePositionUrl());
        }
        if (value.getShuttleScheduleUrl() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getShuttleScheduleUrl());
        }
        if (value.getShuttleAnnouncementsUrl() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getShuttleAnnouncementsUrl());
        }
        if (value.getActiveAt() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getActiveAt());
        }
        // SQLite has no boolean type, so the nullable flag is turned into an Integer first: true
        // becomes 1, false becomes 0 and null stays null, giving three storable states. For
        // example, allowsGuestSignUp false is bound as 0 and reads back as false, because the
        // readers test only for nonzero.
        final Integer _tmp;
        if (value.getAllowsGuestSignUp() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAllowsGuestSignUp() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, _tmp);
        }
        if (value.getDirections() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getDirections());
        }
        if (value.getFacebook() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getFacebook());
        }
        if (value.getInstagram() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getInstagram());
        }
        if (value.getTwitter() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getTwitter());
        }
        if (value.getPinterest() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getPinterest());
        }
        // hidAccountId is bound as a 64-bit integer when present; the readers restore it as a Long
        // through isNull and getLong, so NULL and 0 stay distinct.
        if (value.getHidAccountId() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getHidAccountId());
        }
        if (value.getConciergeUuid() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getConciergeUuid());
        }
        if (value.getCurrencyType() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getCurrencyType());
        }
        // buildingPopulation, like squareFoot, is an Integer widened to long here and read back
        // with getInt.
        if (value.getBuildingPopulation() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getBuildingPopulation());
        }
        // Same three-state encoding as allowsGuestSignUp under its own temporary, so both
        // conversions can sit in one method: true 1, false 0, null NULL.
        final Integer _tmp_1;
        if (value.getTest() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getTest() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, _tmp_1);
        }
        // The three trailing ids are nullable Longs; portfolio_id at index 53 is the last
        // placeholder, so the binding ends exactly where the insert's VALUES list does.
        if (value.getWhitelabelId() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getWhitelabelId());
        }
        if (value.getThemeId() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, value.getThemeId());
        }
        if (value.getPortfolioId() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, value.getPortfolioId());
        }
      }
    };
    // Maps ShuttleJsonDb to shuttle_jsons with four placeholders; the building link is carried
    // both as public_building_id and as building_uuid, and the reader getShuttleJsonByBuilding
    // filters only on building_uuid.
    this.__insertionAdapterOfShuttleJsonDb = new EntityInsertionAdapter<ShuttleJsonDb>(__db) {
      @Override
      public String createQuery() {
        // Also INSERT OR REPLACE, so a row clashing with an existing row's key replaces it rather
        // than adding a second copy.
        return "INSERT OR REPLACE INTO `shuttle_jsons` (`id`,`name`,`public_building_id`,`building_uuid`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShuttleJsonDb value) {
        // getId returns a primitive long, so id is always bound as a number and never as NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPublicBuildingId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPublicBuildingId());
        }
        // The field named publicBuildingUuid is written to building_uuid, the column the reader
        // matches on; a null here is stored as NULL, and since building_uuid = ? never matches
        // NULL, such a row cannot be found through getShuttleJsonByBuilding.
        if (value.getPublicBuildingUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPublicBuildingUuid());
        }
      }
    };
    // Maps SecondaryContentDb to secondary_contents with six placeholders, using the same
    // primitive id, nullable text and nullable Long patterns as the shuttle adapter.
    this.__insertionAdapterOfSecondaryContentDb = new EntityInsertionAdapter<SecondaryContentDb>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE again: content whose key clashes with an existing row replaces that
        // row rather than adding a second.
        return "INSERT OR REPLACE INTO `secondary_contents` (`id`,`uuid`,`name`,`image_url`,`public_building_id`,`building_uuid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecondaryContentDb value) {
        // id is a primitive long and is always bound as a number.
        stmt.bindLong(1, value.getId());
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
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        // public_building_id is nullable and bound as NULL when absent; the readers restore it
        // with an isNull check so that NULL does not come back as 0.
        if (value.getPublicBuildingId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPublicBuildingId());
        }
        // As with shuttle rows, this value fills building_uuid, the column
        // getSecondaryContentByBuilding filters on, so a null here makes the row unreachable by
        // that lookup.
        if (value.getPublicBuildingUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPublicBuildingUuid());
        }
      }
    };
    // Delete statement held in a SharedSQLiteStatement so repeated calls to clearPublicBuildings
    // can reuse one prepared statement instead of preparing a new one each time.
    this.__preparedStmtOfClearPublicBuildings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause and no parameters, so it empties public_buildings
        // entirely; it names neither shuttle_jsons nor secondary_contents, so this SQL by itself
        // removes no rows from those tables.
        final String _query = "delete from public_buildings";
        return _query;
      }
    };
  }

  // Writes one building through the adapter and returns the SQLite row id of the inserted row, or
  // -1 if the insert failed without throwing, following the convention of SQLite insert calls on
  // Android.
  @Override
  public long insertBuilding(final BuildingDb buildingDb) {
    // Runs first so the guard can throw before any transaction is opened; every public method in
    // this class starts with the same check.
    __db.assertNotSuspendingTransaction();
    // Wrapping a single insert in a transaction makes the REPLACE's delete-and-insert one atomic
    // step; if the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the change back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBuildingDb.insertAndReturnId(buildingDb);
      // Marks the transaction for commit; the commit itself happens in endTransaction, and
      // returning _result on the next line is fine because the finally block still runs before the
      // caller gets the value.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Reached on success and on exception alike, so the transaction never stays open on this
      // thread.
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertBuilding, applied to one shuttle row; the returned value is
  // the new row id or -1.
  @Override
  public long insertShuttleJson(final ShuttleJsonDb shuttleJson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfShuttleJsonDb.insertAndReturnId(shuttleJson);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern for one secondary content row; the result is the row id or -1.
  @Override
  public long insertSecondaryContent(final SecondaryContentDb secondaryContent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSecondaryContentDb.insertAndReturnId(secondaryContent);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every building row in its own transaction and returns nothing; the count of removed
  // rows that executeUpdateDelete yields is discarded.
  @Override
  public void clearPublicBuildings() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and stays marked as in use until
    // release, which runs only after endTransaction, so the delete finishes before the statement
    // is offered for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPublicBuildings.acquire();
    __db.beginTransaction();
    try {
      // Yields the number of rows deleted; on an empty table that is 0 and the method still
      // commits normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits after endTransaction in the same finally, so the statement goes back for
      // reuse even when the delete throws.
      __preparedStmtOfClearPublicBuildings.release(_stmt);
    }
  }

  // Loads every row of public_buildings into a new list, in whatever order SQLite returns them
  // since the query has no ORDER BY; an empty table yields an empty list, never null.
  @Override
  public List<BuildingDb> getBuildings() {
    final String _sql = "select * from public_buildings";
    // Borrows a pooled query object sized for zero arguments; it goes back to the pool through
    // release in the inner finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reading inside a transaction keeps all rows under one consistent view, so writes from other
    // connections cannot change the table partway through the rows this method reads.
    __db.beginTransaction();
    try {
      // Runs the query and returns a cursor; the null argument passes no cancellation signal, so
      // once started the query cannot be cancelled from outside.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop, so each row read is a
        // plain index access; getColumnIndexOrThrow throws here if the table lacks any expected
        // column, before any object is built.
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_1");
        final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_2");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
        final int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "street_number");
        final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
        final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
        final int _cursorIndexOfAdministrativeArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrative_area_1");
        final int _cursorIndexOfAdministrativeArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrative_area_2");
        final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
        final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_address");
        final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_id");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
        final int _cursorIndexOfHeroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_image_url");
        final int _cursorIndexOfSquareFoot = CursorUtil.getColumnIndexOrThrow(_cursor, "square_foot");
        final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "region_id");
        final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
        final int _cursorIndexOfAcsManagerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "acs_manager_email");
        final int _cursorIndexOfAccessEnabledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "access_enabled_at");
        final int _cursorIndexOfVisitorAccessEnabledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "visitor_access_enabled_at");
        final int _cursorIndexOfShuttledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttled_at");
        final int _cursorIndexOfShuttleStopsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_stops_url");
        final int _cursorIndexOfShuttlePositionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_position_url");
        final int _cursorIndexOfShuttleScheduleUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_schedule_url");
        final int _cursorIndexOfShuttleAnnouncementsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_announcements_url");
        final int _cursorIndexOfActiveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "active_at");
        final int _cursorIndexOfAllowsGuestSignUp = CursorUtil.getColumnIndexOrThrow(_cursor, "allows_guest_signup");
        final int _cursorIndexOfDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "directions");
        final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
        final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram");
        final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter");
        final int _cursorIndexOfPinterest = CursorUtil.getColumnIndexOrThrow(_cursor, "pinterest");
        final int _cursorIndexOfHidAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "hid_account_id");
        final int _cursorIndexOfConciergeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "concierge_uuid");
        final int _cursorIndexOfCurrencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_type");
        final int _cursorIndexOfBuildingPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "building_population");
        final int _cursorIndexOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "test");
        final int _cursorIndexOfWhitelabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "whitelabel_id");
        final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_id");
        final int _cursorIndexOfPortfolioId = CursorUtil.getColumnIndexOrThrow(_cursor, "portfolio_id");
        // getCount gives the row count up front, so the list is sized once; for an empty table the
        // capacity is 0 and the loop below does not run.
        final List<BuildingDb> _result = new ArrayList<BuildingDb>(_cursor.getCount());
        // A fresh cursor sits before the first row, so moveToNext both advances and reports
        // whether a row exists; for an empty result it returns false on the first call.
        while (_cursor.moveToNext()) {
          final BuildingDb _item;
          final String _tmpAddress;
          // Text columns are read with getString, which yields null for a SQL NULL, so nullable
          // strings need no separate isNull test.
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          final String _tmpAddress1;
          _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
          final String _tmpAddress2;
          _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          final String _tmpZipCode;
          _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
          final String _tmpStreetNumber;
          _tmpStreetNumber = _cursor.getString(_cursorIndexOfStreetNumber);
          final String _tmpRoute;
          _tmpRoute = _cursor.getString(_cursorIndexOfRoute);
          final String _tmpLocality;
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
          final String _tmpAdministrativeArea1;
          _tmpAdministrativeArea1 = _cursor.getString(_cursorIndexOfAdministrativeArea1);
          final String _tmpAdministrativeArea2;
          _tmpAdministrativeArea2 = _cursor.getString(_cursorIndexOfAdministrativeArea2);
          final String _tmpPostalCode;
          _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
          final String _tmpCountry;
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          final String _tmpCountryCode;
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
          final String _tmpFormattedAddress;
          _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
          final String _tmpPlaceId;
          _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
          final String _tmpLocale;
          _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
          final String _tmpLatitude;
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
          final String _tmpLongitude;
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
          // Numeric columns do need isNull: getLong on a NULL column gives 0, which would turn a
          // missing id into a real-looking 0 instead of null.
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpSlug;
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpHeroImageUrl;
          _tmpHeroImageUrl = _cursor.getString(_cursorIndexOfHeroImageUrl);
          // square_foot is read as an int into an Integer, matching the entity field's type; NULL
          // stays null through the isNull branch.
          final Integer _tmpSquareFoot;
          if (_cursor.isNull(_cursorIndexOfSquareFoot)) {
            _tmpSquareFoot = null;
          } else {
            _tmpSquareFoot = _cursor.getInt(_cursorIndexOfSquareFoot);
          }
          final Long _tmpRegionId;
          if (_cursor.isNull(_cursorIndexOfRegionId)) {
            _tmpRegionId = null;
          } else {
            _tmpRegionId = _cursor.getLong(_cursorIndexOfRegionId);
          }
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
          final String _tmpAcsManagerEmail;
          _tmpAcsManagerEmail = _cursor.getString(_cursorIndexOfAcsManagerEmail);
          final String _tmpAccessEnabledAt;
          _tmpAccessEnabledAt = _cursor.getString(_cursorIndexOfAccessEnabledAt);
          final String _tmpVisitorAccessEnabledAt;
          _tmpVisitorAccessEnabledAt = _cursor.getString(_cursorIndexOfVisitorAccessEnabledAt);
          final String _tmpShuttledAt;
          _tmpShuttledAt = _cursor.getString(_cursorIndexOfShuttledAt);
          final String _tmpShuttleStopsUrl;
          _tmpShuttleStopsUrl = _cursor.getString(_cursorIndexOfShuttleStopsUrl);
          final String _tmpShuttlePositionUrl;
          _tmpShuttlePositionUrl = _cursor.getString(_cursorIndexOfShuttlePositionUrl);
          final String _tmpShuttleScheduleUrl;
          _tmpShuttleScheduleUrl = _cursor.getString(_cursorIndexOfShuttleScheduleUrl);
          final String _tmpShuttleAnnouncementsUrl;
          _tmpShuttleAnnouncementsUrl = _cursor.getString(_cursorIndexOfShuttleAnnouncementsUrl);
          final String _tmpActiveAt;
          _tmpActiveAt = _cursor.getString(_cursorIndexOfActiveAt);
          // Decodes the three-state flag: NULL gives null and any nonzero integer gives true, so 1
          // reads as true, 0 as false, and a stored 2 would also read as true.
          final Boolean _tmpAllowsGuestSignUp;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfAllowsGuestSignUp)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfAllowsGuestSignUp);
          }
          if (_tmp == null) {
            _tmpAllowsGuestSignUp = null;
          } else {
            _tmpAllowsGuestSignUp = _tmp != 0;
          }
          final String _tmpDirections;
          _tmpDirections = _cursor.getString(_cursorIndexOfDirections);
          final String _tmpFacebook;
          _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
          final String _tmpInstagram;
          _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
          final String _tmpTwitter;
          _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
          final String _tmpPinterest;
          _tmpPinterest = _cursor.getString(_cursorIndexOfPinterest);
          final Long _tmpHidAccountId;
          if (_cursor.isNull(_cursorIndexOfHidAccountId)) {
            _tmpHidAccountId = null;
          } else {
            _tmpHidAccountId = _cursor.getLong(_cursorIndexOfHidAccountId);
          }
          final String _tmpConciergeUuid;
          _tmpConciergeUuid = _cursor.getString(_cursorIndexOfConciergeUuid);
          final String _tmpCurrencyType;
          _tmpCurrencyType = _cursor.getString(_cursorIndexOfCurrencyType);
          final Integer _tmpBuildingPopulation;
          if (_cursor.isNull(_cursorIndexOfBuildingPopulation)) {
            _tmpBuildingPopulation = null;
          } else {
            _tmpBuildingPopulation = _cursor.getInt(_cursorIndexOfBuildingPopulation);
          }
          // The test flag uses the same decoding with its own temporaries, mirroring how bind
          // wrote it.
          final Boolean _tmpTest;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfTest)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfTest);
          }
          if (_tmp_1 == null) {
            _tmpTest = null;
          } else {
            _tmpTest = _tmp_1 != 0;
          }
          final Long _tmpWhitelabelId;
          if (_cursor.isNull(_cursorIndexOfWhitelabelId)) {
            _tmpWhitelabelId = null;
          } else {
            _tmpWhitelabelId = _cursor.getLong(_cursorIndexOfWhitelabelId);
          }
          final Long _tmpThemeId;
          if (_cursor.isNull(_cursorIndexOfThemeId)) {
            _tmpThemeId = null;
          } else {
            _tmpThemeId = _cursor.getLong(_cursorIndexOfThemeId);
          }
          final Long _tmpPortfolioId;
          if (_cursor.isNull(_cursorIndexOfPortfolioId)) {
            _tmpPortfolioId = null;
          } else {
            _tmpPortfolioId = _cursor.getLong(_cursorIndexOfPortfolioId);
          }
          // The constructor takes all 53 values by position in exactly the insert's column order;
          // swapping two arguments of the same type, such as two strings, would still compile and
          // would mix up those fields.
          _item = new BuildingDb(_tmpAddress,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpState,_tmpZipCode,_tmpStreetNumber,_tmpRoute,_tmpLocality,_tmpAdministrativeArea1,_tmpAdministrativeArea2,_tmpPostalCode,_tmpCountry,_tmpCountryCode,_tmpFormattedAddress,_tmpPlaceId,_tmpLocale,_tmpLatitude,_tmpLongitude,_tmpId,_tmpUuid,_tmpSlug,_tmpName,_tmpDescription,_tmpUrl,_tmpImageUrl,_tmpHeroImageUrl,_tmpSquareFoot,_tmpRegionId,_tmpTimezone,_tmpAcsManagerEmail,_tmpAccessEnabledAt,_tmpVisitorAccessEnabledAt,_tmpShuttledAt,_tmpShuttleStopsUrl,_tmpShuttlePositionUrl,_tmpShuttleScheduleUrl,_tmpShuttleAnnouncementsUrl,_tmpActiveAt,_tmpAllowsGuestSignUp,_tmpDirections,_tmpFacebook,_tmpInstagram,_tmpTwitter,_tmpPinterest,_tmpHidAccountId,_tmpConciergeUuid,_tmpCurrencyType,_tmpBuildingPopulation,_tmpTest,_tmpWhitelabelId,_tmpThemeId,_tmpPortfolioId);
          _result.add(_item);
        }
        // Even a read-only transaction is marked successful so endTransaction ends it normally
        // rather than as a rollback; reaching this line means every row was mapped without an
        // exception.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the statement is released, and both happen before the
        // transaction ends in the outer finally, whatever happened while reading.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up one building by its numeric id and returns it, or null when no row has that id; if
  // several rows shared the id, only the first the cursor yields would be returned.
  @Override
  public BuildingDb getBuilding(final long buildingId) {
    final String _sql = "select * from public_buildings where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // buildingId is a primitive long, so unlike the uuid lookup this never binds NULL; placeholder
    // numbering starts at 1.
    _statement.bindLong(_argIndex, buildingId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Same name-to-index lookup as getBuildings, throwing here if a column is missing.
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_1");
        final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_2");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
        final int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "street_number");
        final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
        final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
        final int _cursorIndexOfAdministrativeArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrative_area_1");
        final int _cursorIndexOfAdministrativeArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrative_area_2");
        final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
        final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_address");
        final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_id");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
        final int _cursorIndexOfHeroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_image_url");
        final int _cursorIndexOfSquareFoot = CursorUtil.getColumnIndexOrThrow(_cursor, "square_foot");
        final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "region_id");
        final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
        final int _cursorIndexOfAcsManagerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "acs_manager_email");
        final int _cursorIndexOfAccessEnabledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "access_enabled_at");
        final int _cursorIndexOfVisitorAccessEnabledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "visitor_access_enabled_at");
        final int _cursorIndexOfShuttledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttled_at");
        final int _cursorIndexOfShuttleStopsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_stops_url");
        final int _cursorIndexOfShuttlePositionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_position_url");
        final int _cursorIndexOfShuttleScheduleUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_schedule_url");
        final int _cursorIndexOfShuttleAnnouncementsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_announcements_url");
        final int _cursorIndexOfActiveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "active_at");
        final int _cursorIndexOfAllowsGuestSignUp = CursorUtil.getColumnIndexOrThrow(_cursor, "allows_guest_signup");
        final int _cursorIndexOfDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "directions");
        final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
        final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram");
        final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter");
        final int _cursorIndexOfPinterest = CursorUtil.getColumnIndexOrThrow(_cursor, "pinterest");
        final int _cursorIndexOfHidAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "hid_account_id");
        final int _cursorIndexOfConciergeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "concierge_uuid");
        final int _cursorIndexOfCurrencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_type");
        final int _cursorIndexOfBuildingPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "building_population");
        final int _cursorIndexOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "test");
        final int _cursorIndexOfWhitelabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "whitelabel_id");
        final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_id");
        final int _cursorIndexOfPortfolioId = CursorUtil.getColumnIndexOrThrow(_cursor, "portfolio_id");
        final BuildingDb _result;
        // moveToFirst returns false on an empty result, which selects the null branch; on a match,
        // the row is mapped field by field exactly as in getBuildings.
        if(_cursor.moveToFirst()) {
          final String _tmpAddress;
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          final String _tmpAddress1;
          _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
          final String _tmpAddress2;
          _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          final String _tmpZipCode;
          _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
          final String _tmpStreetNumber;
          _tmpStreetNumber = _cursor.getString(_cursorIndexOfStreetNumber);
          final String _tmpRoute;
          _tmpRoute = _cursor.getString(_cursorIndexOfRoute);
          final String _tmpLocality;
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
          final String _tmpAdministrativeArea1;
          _tmpAdministrativeArea1 = _cursor.getString(_cursorIndexOfAdministrativeArea1);
          final String _tmpAdministrativeArea2;
          _tmpAdministrativeArea2 = _cursor.getString(_cursorIndexOfAdministrativeArea2);
          final String _tmpPostalCode;
          _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
          final String _tmpCountry;
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          final String _tmpCountryCode;
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
          final String _tmpFormattedAddress;
          _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
          final String _tmpPlaceId;
          _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
          final String _tmpLocale;
          _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
          final String _tmpLatitude;
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
          final String _tmpLongitude;
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpSlug;
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpHeroImageUrl;
          _tmpHeroImageUrl = _cursor.getString(_cursorIndexOfHeroImageUrl);
          final Integer _tmpSquareFoot;
          if (_cursor.isNull(_cursorIndexOfSquareFoot)) {
            _tmpSquareFoot = null;
          } else {
            _tmpSquareFoot = _cursor.getInt(_cursorIndexOfSquareFoot);
          }
          final Long _tmpRegionId;
          if (_cursor.isNull(_cursorIndexOfRegionId)) {
            _tmpRegionId = null;
          } else {
            _tmpRegionId = _cursor.getLong(_cursorIndexOfRegionId);
          }
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
          final String _tmpAcsManagerEmail;
          _tmpAcsManagerEmail = _cursor.getString(_cursorIndexOfAcsManagerEmail);
          final String _tmpAccessEnabledAt;
          _tmpAccessEnabledAt = _cursor.getString(_cursorIndexOfAccessEnabledAt);
          final String _tmpVisitorAccessEnabledAt;
          _tmpVisitorAccessEnabledAt = _cursor.getString(_cursorIndexOfVisitorAccessEnabledAt);
          final String _tmpShuttledAt;
          _tmpShuttledAt = _cursor.getString(_cursorIndexOfShuttledAt);
          final String _tmpShuttleStopsUrl;
          _tmpShuttleStopsUrl = _cursor.getString(_cursorIndexOfShuttleStopsUrl);
          final String _tmpShuttlePositionUrl;
          _tmpShuttlePositionUrl = _cursor.getString(_cursorIndexOfShuttlePositionUrl);
          final String _tmpShuttleScheduleUrl;
          _tmpShuttleScheduleUrl = _cursor.getString(_cursorIndexOfShuttleScheduleUrl);
          final String _tmpShuttleAnnouncementsUrl;
          _tmpShuttleAnnouncementsUrl = _cursor.getString(_cursorIndexOfShuttleAnnouncementsUrl);
          final String _tmpActiveAt;
          _tmpActiveAt = _cursor.getString(_cursorIndexOfActiveAt);
          final Boolean _tmpAllowsGuestSignUp;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfAllowsGuestSignUp)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfAllowsGuestSignUp);
          }
          if (_tmp == null) {
            _tmpAllowsGuestSignUp = null;
          } else {
            _tmpAllowsGuestSignUp = _tmp != 0;
          }
          final String _tmpDirections;
          _tmpDirections = _cursor.getString(_cursorIndexOfDirections);
          final String _tmpFacebook;
          _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
          final String _tmpInstagram;
          _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
          final String _tmpTwitter;
          _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
          final String _tmpPinterest;
          _tmpPinterest = _cursor.getString(_cursorIndexOfPinterest);
          final Long _tmpHidAccountId;
          if (_cursor.isNull(_cursorIndexOfHidAccountId)) {
            _tmpHidAccountId = null;
          } else {
            _tmpHidAccountId = _cursor.getLong(_cursorIndexOfHidAccountId);
          }
          final String _tmpConciergeUuid;
          _tmpConciergeUuid = _cursor.getString(_cursorIndexOfConciergeUuid);
          final String _tmpCurrencyType;
          _tmpCurrencyType = _cursor.getString(_cursorIndexOfCurrencyType);
          final Integer _tmpBuildingPopulation;
          if (_cursor.isNull(_cursorIndexOfBuildingPopulation)) {
            _tmpBuildingPopulation = null;
          } else {
            _tmpBuildingPopulation = _cursor.getInt(_cursorIndexOfBuildingPopulation);
          }
          final Boolean _tmpTest;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfTest)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfTest);
          }
          if (_tmp_1 == null) {
            _tmpTest = null;
          } else {
            _tmpTest = _tmp_1 != 0;
          }
          final Long _tmpWhitelabelId;
          if (_cursor.isNull(_cursorIndexOfWhitelabelId)) {
            _tmpWhitelabelId = null;
          } else {
            _tmpWhitelabelId = _cursor.getLong(_cursorIndexOfWhitelabelId);
          }
          final Long _tmpThemeId;
          if (_cursor.isNull(_cursorIndexOfThemeId)) {
            _tmpThemeId = null;
          } else {
            _tmpThemeId = _cursor.getLong(_cursorIndexOfThemeId);
          }
          final Long _tmpPortfolioId;
          if (_cursor.isNull(_cursorIndexOfPortfolioId)) {
            _tmpPortfolioId = null;
          } else {
            _tmpPortfolioId = _cursor.getLong(_cursorIndexOfPortfolioId);
          }
          // Same positional 53-argument construction as in getBuildings; any change to column
          // order must be made in all three readers and in bind together.
          _result = new BuildingDb(_tmpAddress,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpState,_tmpZipCode,_tmpStreetNumber,_tmpRoute,_tmpLocality,_tmpAdministrativeArea1,_tmpAdministrativeArea2,_tmpPostalCode,_tmpCountry,_tmpCountryCode,_tmpFormattedAddress,_tmpPlaceId,_tmpLocale,_tmpLatitude,_tmpLongitude,_tmpId,_tmpUuid,_tmpSlug,_tmpName,_tmpDescription,_tmpUrl,_tmpImageUrl,_tmpHeroImageUrl,_tmpSquareFoot,_tmpRegionId,_tmpTimezone,_tmpAcsManagerEmail,_tmpAccessEnabledAt,_tmpVisitorAccessEnabledAt,_tmpShuttledAt,_tmpShuttleStopsUrl,_tmpShuttlePositionUrl,_tmpShuttleScheduleUrl,_tmpShuttleAnnouncementsUrl,_tmpActiveAt,_tmpAllowsGuestSignUp,_tmpDirections,_tmpFacebook,_tmpInstagram,_tmpTwitter,_tmpPinterest,_tmpHidAccountId,_tmpConciergeUuid,_tmpCurrencyType,_tmpBuildingPopulation,_tmpTest,_tmpWhitelabelId,_tmpThemeId,_tmpPortfolioId);
        } else {
          // No matching row: the method returns null rather than throwing, so callers must check
          // the result.
          _result = null;
        }
        // Marked successful on both the found and the null path, so a lookup that finds nothing
        // still ends its transaction normally.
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

  // Looks up one building by its uuid column and returns the first matching row, or null when none
  // matches.
  @Override
  public BuildingDb getBuilding(final String buildingUuid) {
    final String _sql = "select * from public_buildings where uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid is bound as SQL NULL, and since uuid = NULL is never true in SQL, the query
    // finds no rows and the method returns null.
    if (buildingUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buildingUuid);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Same column lookup as the other two building readers; all three must list the same names
        // as the insert.
        final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
        final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_1");
        final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_2");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
        final int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "street_number");
        final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
        final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
        final int _cursorIndexOfAdministrativeArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrative_area_1");
        final int _cursorIndexOfAdministrativeArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrative_area_2");
        final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
        final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_address");
        final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_id");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
        final int _cursorIndexOfHeroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_image_url");
        final int _cursorIndexOfSquareFoot = CursorUtil.getColumnIndexOrThrow(_cursor, "square_foot");
        final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "region_id");
        final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
        final int _cursorIndexOfAcsManagerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "acs_manager_email");
        final int _cursorIndexOfAccessEnabledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "access_enabled_at");
        final int _cursorIndexOfVisitorAccessEnabledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "visitor_access_enabled_at");
        final int _cursorIndexOfShuttledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttled_at");
        final int _cursorIndexOfShuttleStopsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_stops_url");
        final int _cursorIndexOfShuttlePositionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_position_url");
        final int _cursorIndexOfShuttleScheduleUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_schedule_url");
        final int _cursorIndexOfShuttleAnnouncementsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shuttle_announcements_url");
        final int _cursorIndexOfActiveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "active_at");
        final int _cursorIndexOfAllowsGuestSignUp = CursorUtil.getColumnIndexOrThrow(_cursor, "allows_guest_signup");
        final int _cursorIndexOfDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "directions");
        final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
        final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram");
        final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter");
        final int _cursorIndexOfPinterest = CursorUtil.getColumnIndexOrThrow(_cursor, "pinterest");
        final int _cursorIndexOfHidAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "hid_account_id");
        final int _cursorIndexOfConciergeUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "concierge_uuid");
        final int _cursorIndexOfCurrencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_type");
        final int _cursorIndexOfBuildingPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "building_population");
        final int _cursorIndexOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "test");
        final int _cursorIndexOfWhitelabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "whitelabel_id");
        final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_id");
        final int _cursorIndexOfPortfolioId = CursorUtil.getColumnIndexOrThrow(_cursor, "portfolio_id");
        final BuildingDb _result;
        // Only the first row is used; with no ORDER BY, which row comes first among duplicate
        // uuids is left to SQLite.
        if(_cursor.moveToFirst()) {
          final String _tmpAddress;
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          final String _tmpAddress1;
          _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
          final String _tmpAddress2;
          _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          final String _tmpZipCode;
          _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
          final String _tmpStreetNumber;
          _tmpStreetNumber = _cursor.getString(_cursorIndexOfStreetNumber);
          final String _tmpRoute;
          _tmpRoute = _cursor.getString(_cursorIndexOfRoute);
          final String _tmpLocality;
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
          final String _tmpAdministrativeArea1;
          _tmpAdministrativeArea1 = _cursor.getString(_cursorIndexOfAdministrativeArea1);
          final String _tmpAdministrativeArea2;
          _tmpAdministrativeArea2 = _cursor.getString(_cursorIndexOfAdministrativeArea2);
          final String _tmpPostalCode;
          _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
          final String _tmpCountry;
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          final String _tmpCountryCode;
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
          final String _tmpFormattedAddress;
          _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
          final String _tmpPlaceId;
          _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
          final String _tmpLocale;
          _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
          final String _tmpLatitude;
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
          final String _tmpLongitude;
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpSlug;
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpHeroImageUrl;
          _tmpHeroImageUrl = _cursor.getString(_cursorIndexOfHeroImageUrl);
          final Integer _tmpSquareFoot;
          if (_cursor.isNull(_cursorIndexOfSquareFoot)) {
            _tmpSquareFoot = null;
          } else {
            _tmpSquareFoot = _cursor.getInt(_cursorIndexOfSquareFoot);
          }
          final Long _tmpRegionId;
          if (_cursor.isNull(_cursorIndexOfRegionId)) {
            _tmpRegionId = null;
          } else {
            _tmpRegionId = _cursor.getLong(_cursorIndexOfRegionId);
          }
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
          final String _tmpAcsManagerEmail;
          _tmpAcsManagerEmail = _cursor.getString(_cursorIndexOfAcsManagerEmail);
          final String _tmpAccessEnabledAt;
          _tmpAccessEnabledAt = _cursor.getString(_cursorIndexOfAccessEnabledAt);
          final String _tmpVisitorAccessEnabledAt;
          _tmpVisitorAccessEnabledAt = _cursor.getString(_cursorIndexOfVisitorAccessEnabledAt);
          final String _tmpShuttledAt;
          _tmpShuttledAt = _cursor.getString(_cursorIndexOfShuttledAt);
          final String _tmpShuttleStopsUrl;
          _tmpShuttleStopsUrl = _cursor.getString(_cursorIndexOfShuttleStopsUrl);
          final String _tmpShuttlePositionUrl;
          _tmpShuttlePositionUrl = _cursor.getString(_cursorIndexOfShuttlePositionUrl);
          final String _tmpShuttleScheduleUrl;
          _tmpShuttleScheduleUrl = _cursor.getString(_cursorIndexOfShuttleScheduleUrl);
          final String _tmpShuttleAnnouncementsUrl;
          _tmpShuttleAnnouncementsUrl = _cursor.getString(_cursorIndexOfShuttleAnnouncementsUrl);
          final String _tmpActiveAt;
          _tmpActiveAt = _cursor.getString(_cursorIndexOfActiveAt);
          final Boolean _tmpAllowsGuestSignUp;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfAllowsGuestSignUp)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfAllowsGuestSignUp);
          }
          if (_tmp == null) {
            _tmpAllowsGuestSignUp = null;
          } else {
            _tmpAllowsGuestSignUp = _tmp != 0;
          }
          final String _tmpDirections;
          _tmpDirections = _cursor.getString(_cursorIndexOfDirections);
          final String _tmpFacebook;
          _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
          final String _tmpInstagram;
          _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
          final String _tmpTwitter;
          _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
          final String _tmpPinterest;
          _tmpPinterest = _cursor.getString(_cursorIndexOfPinterest);
          final Long _tmpHidAccountId;
          if (_cursor.isNull(_cursorIndexOfHidAccountId)) {
            _tmpHidAccountId = null;
          } else {
            _tmpHidAccountId = _cursor.getLong(_cursorIndexOfHidAccountId);
          }
          final String _tmpConciergeUuid;
          _tmpConciergeUuid = _cursor.getString(_cursorIndexOfConciergeUuid);
          final String _tmpCurrencyType;
          _tmpCurrencyType = _cursor.getString(_cursorIndexOfCurrencyType);
          final Integer _tmpBuildingPopulation;
          if (_cursor.isNull(_cursorIndexOfBuildingPopulation)) {
            _tmpBuildingPopulation = null;
          } else {
            _tmpBuildingPopulation = _cursor.getInt(_cursorIndexOfBuildingPopulation);
          }
          final Boolean _tmpTest;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfTest)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfTest);
          }
          if (_tmp_1 == null) {
            _tmpTest = null;
          } else {
            _tmpTest = _tmp_1 != 0;
          }
          final Long _tmpWhitelabelId;
          if (_cursor.isNull(_cursorIndexOfWhitelabelId)) {
            _tmpWhitelabelId = null;
          } else {
            _tmpWhitelabelId = _cursor.getLong(_cursorIndexOfWhitelabelId);
          }
          final Long _tmpThemeId;
          if (_cursor.isNull(_cursorIndexOfThemeId)) {
            _tmpThemeId = null;
          } else {
            _tmpThemeId = _cursor.getLong(_cursorIndexOfThemeId);
          }
          final Long _tmpPortfolioId;
          if (_cursor.isNull(_cursorIndexOfPortfolioId)) {
            _tmpPortfolioId = null;
          } else {
            _tmpPortfolioId = _cursor.getLong(_cursorIndexOfPortfolioId);
          }
          // Built in the same argument order as the other readers, so a field reordering has to be
          // repeated here too.
          _result = new BuildingDb(_tmpAddress,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpState,_tmpZipCode,_tmpStreetNumber,_tmpRoute,_tmpLocality,_tmpAdministrativeArea1,_tmpAdministrativeArea2,_tmpPostalCode,_tmpCountry,_tmpCountryCode,_tmpFormattedAddress,_tmpPlaceId,_tmpLocale,_tmpLatitude,_tmpLongitude,_tmpId,_tmpUuid,_tmpSlug,_tmpName,_tmpDescription,_tmpUrl,_tmpImageUrl,_tmpHeroImageUrl,_tmpSquareFoot,_tmpRegionId,_tmpTimezone,_tmpAcsManagerEmail,_tmpAccessEnabledAt,_tmpVisitorAccessEnabledAt,_tmpShuttledAt,_tmpShuttleStopsUrl,_tmpShuttlePositionUrl,_tmpShuttleScheduleUrl,_tmpShuttleAnnouncementsUrl,_tmpActiveAt,_tmpAllowsGuestSignUp,_tmpDirections,_tmpFacebook,_tmpInstagram,_tmpTwitter,_tmpPinterest,_tmpHidAccountId,_tmpConciergeUuid,_tmpCurrencyType,_tmpBuildingPopulation,_tmpTest,_tmpWhitelabelId,_tmpThemeId,_tmpPortfolioId);
        } else {
          _result = null;
        }
        // Reached on both branches, so a missing building still commits the read transaction
        // rather than rolling it back.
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

  // Returns every shuttle row whose building_uuid equals the given value, as a new list in the
  // order SQLite yields them; no match gives an empty list, and so does a null uuid, because
  // building_uuid = NULL never holds.
  @Override
  public List<ShuttleJsonDb> getShuttleJsonByBuilding(final String uuid) {
    final String _sql = "select * from shuttle_jsons WHERE building_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null is bound as SQL NULL rather than rejected, so the call succeeds and simply matches
    // nothing.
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
        // Four columns are resolved by name; the entity's publicBuildingUuid field is filled from
        // the column building_uuid.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfPublicBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "public_building_id");
        final int _cursorIndexOfPublicBuildingUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "building_uuid");
        final List<ShuttleJsonDb> _result = new ArrayList<ShuttleJsonDb>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ShuttleJsonDb _item;
          final long _tmpId;
          // id is read with plain getLong into a primitive long, so a NULL in that column would
          // come back as 0 rather than null; public_building_id, a nullable Long, gets the isNull
          // check instead.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final Long _tmpPublicBuildingId;
          if (_cursor.isNull(_cursorIndexOfPublicBuildingId)) {
            _tmpPublicBuildingId = null;
          } else {
            _tmpPublicBuildingId = _cursor.getLong(_cursorIndexOfPublicBuildingId);
          }
          final String _tmpPublicBuildingUuid;
          _tmpPublicBuildingUuid = _cursor.getString(_cursorIndexOfPublicBuildingUuid);
          // Built positionally in the adapter's bind order: id, name, public building id, building
          // uuid.
          _item = new ShuttleJsonDb(_tmpId,_tmpName,_tmpPublicBuildingId,_tmpPublicBuildingUuid);
          _result.add(_item);
        }
        // Marked successful only after the whole cursor is mapped, so a mapping exception ends the
        // transaction as a rollback, which for a read changes nothing in the tables.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The pooled query goes back only after the cursor over it is closed, on every path out of
        // the inner try.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns at most one secondary content row for the building uuid: the first row the cursor
  // yields, or null when there is none or when buildingUuid is null.
  @Override
  public SecondaryContentDb getSecondaryContentByBuilding(final String buildingUuid) {
    final String _sql = "select * from secondary_contents WHERE building_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null is bound as SQL NULL, which matches no row because building_uuid = NULL is never true.
    if (buildingUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, buildingUuid);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Six columns are resolved once by name; a missing one throws before the cursor is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
        final int _cursorIndexOfPublicBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "public_building_id");
        final int _cursorIndexOfPublicBuildingUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "building_uuid");
        final SecondaryContentDb _result;
        // Only the first row is mapped even if several rows share this building_uuid; without
        // ORDER BY, which one that is is not fixed by the query.
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final Long _tmpPublicBuildingId;
          if (_cursor.isNull(_cursorIndexOfPublicBuildingId)) {
            _tmpPublicBuildingId = null;
          } else {
            _tmpPublicBuildingId = _cursor.getLong(_cursorIndexOfPublicBuildingId);
          }
          final String _tmpPublicBuildingUuid;
          _tmpPublicBuildingUuid = _cursor.getString(_cursorIndexOfPublicBuildingUuid);
          // Arguments follow the adapter's bind order: id, uuid, name, image url, public building
          // id, building uuid.
          _result = new SecondaryContentDb(_tmpId,_tmpUuid,_tmpName,_tmpImageUrl,_tmpPublicBuildingId,_tmpPublicBuildingUuid);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        // May return null after the transaction has been marked successful; the finally blocks
        // still close the cursor, release the statement and end the transaction before the caller
        // sees the value.
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Last step on every path, including an exception thrown while the cursor is being opened.
      __db.endTransaction();
    }
  }
}
