package com.brilatix.app.data.homecontent.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brilatix.app.data.homecontent.database.entities.articles.ArticleCompanyDb;
import com.brilatix.app.data.homecontent.database.entities.articles.AttachableDb;
import com.brilatix.app.data.homecontent.database.entities.articles.CacheControlDb;
import com.brilatix.app.data.homecontent.database.entities.articles.ClaimerDb;
import com.brilatix.app.data.homecontent.database.entities.articles.ExecutionDb;
import com.brilatix.app.data.homecontent.database.entities.articles.HintDb;
import com.brilatix.app.data.homecontent.database.entities.articles.OfferRulesDb;
import com.brilatix.app.data.homecontent.database.entities.articles.ResolverDb;
import com.brilatix.app.data.homecontent.database.entities.articles.TracingDb;
import com.brilatix.app.data.homecontent.database.entities.articles.offers.OfferDb;
import com.brilatix.core.data.database.BaseConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete OffersDao that talks to the database directly through prepared statements and cursors.
 * It keeps no cache of its own, so each call sees what is stored at that moment. Every public
 * method is a blocking call that opens and ends its own transaction, so callers must keep it off
 * any thread that may not block on disk work.
 */
@SuppressWarnings("unchecked")
public final class OffersDao_Impl extends OffersDao {
  /**
   * Database handle that every adapter and query in this class runs against. Both transaction
   * control and cursor creation go through it, so all methods share its connection rules.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance shared by the resolver and hint adapters and by the resolver and hint
   * readers. On write, listToJson turns a List<String> path into the text that is bound. On read,
   * jsonToList turns that text back into a list. Changing one direction without the other would
   * make stored paths unreadable.
   */
  private final BaseConverters __baseConverters = new BaseConverters();

  /**
   * Binds TracingDb rows into `tracings`. Like the cache control, execution, resolver, hint, rule
   * and claimer adapters, its SQL wraps the id in nullif, so an id of 0 is written as NULL instead
   * of 0.
   */
  private final EntityInsertionAdapter<TracingDb> __insertionAdapterOfTracingDb;

  private final EntityInsertionAdapter<CacheControlDb> __insertionAdapterOfCacheControlDb;

  private final EntityInsertionAdapter<ExecutionDb> __insertionAdapterOfExecutionDb;

  /**
   * Resolver adapter. It is the only adapter besides the hint adapter that calls the shared
   * converter, for the path column.
   */
  private final EntityInsertionAdapter<ResolverDb> __insertionAdapterOfResolverDb;

  private final EntityInsertionAdapter<HintDb> __insertionAdapterOfHintDb;

  /**
   * Company adapter. Unlike most adapters it binds the id exactly as given, with no nullif, so the
   * caller's id is the stored key even when it is 0.
   */
  private final EntityInsertionAdapter<ArticleCompanyDb> __insertionAdapterOfArticleCompanyDb;

  private final EntityInsertionAdapter<OfferRulesDb> __insertionAdapterOfOfferRulesDb;

  private final EntityInsertionAdapter<ClaimerDb> __insertionAdapterOfClaimerDb;

  /**
   * Attachable adapter. Its rows have no numeric id column at all, and uuid is the first bound
   * value.
   */
  private final EntityInsertionAdapter<AttachableDb> __insertionAdapterOfAttachableDb;

  /**
   * Offer adapter. It binds 56 columns and passes the id through unchanged, as the company adapter
   * does.
   */
  private final EntityInsertionAdapter<OfferDb> __insertionAdapterOfOfferDb;

  /**
   * Builds all ten insertion adapters against the same database. Each adapter pairs a fixed SQL
   * string with a bind method whose placeholder positions must match that string's column list one
   * for one. If a column is added, removed or reordered in one place but not the other, values
   * shift into the wrong columns without any error.
   */
  public OffersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // An EntityInsertionAdapter supplies the SQL through createQuery and fills placeholders
    // through bind. Room prepares the statement once and reuses it for each entity passed to
    // insertAndReturnId or insertAndReturnIdsList.
    this.__insertionAdapterOfTracingDb = new EntityInsertionAdapter<TracingDb>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any existing row that clashes on a unique or primary key and
        // then inserts the new one, so re-saving a tracing replaces it rather than failing.
        // nullif(?, 0) turns a bound id of 0 into NULL. Where id is a rowid alias, SQLite then
        // picks a fresh rowid, so id 0 means "create new" and id 5 means "insert or replace row
        // 5".
        return "INSERT OR REPLACE INTO `tracings` (`id`,`version`,`startTime`,`endTime`,`duration`,`article_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TracingDb value) {
        // The primitive id is always bound, with 0 meaning "new" as the nullif in the SQL shows.
        // Placeholder 1 must stay the id, because nullif applies only to that position.
        stmt.bindLong(1, value.getId());
        // Nullable boxed values are checked before binding, because bindLong takes a primitive and
        // unboxing null would throw NullPointerException. A null version becomes SQL NULL, which
        // the readers turn back into a null Integer.
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getVersion());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(3);
        } else {
          // Start and end times are bound as text exactly as given. No parsing or format check
          // happens here, so whatever string format the caller uses is stored as is.
          stmt.bindString(3, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndTime());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDuration());
        }
        // The article id is a primitive and is always bound, with no null case. getTracing and
        // getCacheControl search by this column, so it is the link from an article to its tracing.
        stmt.bindLong(6, value.getArticleId());
      }
    };
    this.__insertionAdapterOfCacheControlDb = new EntityInsertionAdapter<CacheControlDb>(__db) {
      @Override
      public String createQuery() {
        // Same nullif-on-id pattern as tracings. Each cache control points at its article through
        // article_id. Hints later point at the id returned for this row.
        return "INSERT OR REPLACE INTO `cache_controls` (`id`,`version`,`article_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheControlDb value) {
        // An id of 0 becomes NULL through nullif, so insertCacheControl returns the newly assigned
        // key. That key is what hint rows must store in cache_control_id.
        stmt.bindLong(1, value.getId());
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getVersion());
        }
        stmt.bindLong(3, value.getArticleId());
      }
    };
    this.__insertionAdapterOfExecutionDb = new EntityInsertionAdapter<ExecutionDb>(__db) {
      @Override
      public String createQuery() {
        // An execution row holds only its own id and the tracing it belongs to. getExecution looks
        // rows up by tracing_id, so the id from insertTracing must be set on ExecutionDb before it
        // is saved.
        return "INSERT OR REPLACE INTO `executions` (`id`,`tracing_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExecutionDb value) {
        stmt.bindLong(1, value.getId());
        // tracing_id is a primitive and is always bound. A default of 0 would link the execution
        // to a tracing id of 0, which the nullif on tracings never stores as a key.
        stmt.bindLong(2, value.getTracingId());
      }
    };
    this.__insertionAdapterOfResolverDb = new EntityInsertionAdapter<ResolverDb>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders in column order. `path` is a list on ResolverDb and is stored as one
        // converted text value at position 7. execution_id ties each resolver to the id returned
        // by insertExecution.
        return "INSERT OR REPLACE INTO `resolvers` (`id`,`parentType`,`fieldName`,`returnType`,`startOffset`,`duration`,`path`,`execution_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResolverDb value) {
        stmt.bindLong(1, value.getId());
        if (value.getParentType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentType());
        }
        if (value.getFieldName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFieldName());
        }
        if (value.getReturnType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReturnType());
        }
        // startOffset and duration are boxed Longs, and each becomes NULL when absent. The readers
        // use isNull to restore them as null rather than 0.
        if (value.getStartOffset() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStartOffset());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDuration());
        }
        final String _tmp;
        // The converter produces the text for the path list. A null result is bound as SQL NULL
        // rather than passed to bindString, so no NullPointerException arises there.
        _tmp = __baseConverters.listToJson(value.getPath());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // execution_id is always bound, and getResolver and getResolvers filter on it.
        stmt.bindLong(8, value.getExecutionId());
      }
    };
    this.__insertionAdapterOfHintDb = new EntityInsertionAdapter<HintDb>(__db) {
      @Override
      public String createQuery() {
        // Hints store an optional maxAge, a converted path and the owning cache control's id.
        // nullif on the id lets a 0 id get a new key, as in the other child tables.
        return "INSERT OR REPLACE INTO `hints` (`id`,`maxAge`,`path`,`cache_control_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HintDb value) {
        stmt.bindLong(1, value.getId());
        // maxAge is a boxed Integer, widened to long when present and written as NULL when absent.
        // The hint readers restore it with getInt.
        if (value.getMaxAge() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMaxAge());
        }
        final String _tmp;
        // Same list-to-text conversion as the resolver adapter, through the same converter
        // instance. A null result is bound as NULL.
        _tmp = __baseConverters.listToJson(value.getPath());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // cache_control_id is always bound and is the column getHint and getHints search by.
        stmt.bindLong(4, value.getCacheControlId());
      }
    };
    this.__insertionAdapterOfArticleCompanyDb = new EntityInsertionAdapter<ArticleCompanyDb>(__db) {
      @Override
      public String createQuery() {
        // No nullif on the id, so the company id is written exactly as given. A company arriving
        // twice with the same id replaces the earlier row, provided id is the key. An id of 0 is
        // stored as 0, not as a new key.
        return "INSERT OR REPLACE INTO `article_companies` (`id`,`name`,`uuid`,`statement_descriptor`,`logo_url`,`article_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleCompanyDb value) {
        // The id comes straight from the entity. Two different companies sharing an id would
        // overwrite each other because of OR REPLACE.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        if (value.getStatementDescriptor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatementDescriptor());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogoUrl());
        }
        // article_id links the company to its article. getCompany reads back one company per
        // article with LIMIT 1.
        stmt.bindLong(6, value.getArticleId());
      }
    };
    this.__insertionAdapterOfOfferRulesDb = new EntityInsertionAdapter<OfferRulesDb>(__db) {
      @Override
      public String createQuery() {
        // Offer rules link to their parent by a text uuid, not a numeric id. getOfferRules matches
        // rows by article_uuid string equality, so the stored uuid must match the query string
        // exactly, including case.
        return "INSERT OR REPLACE INTO `offer_rules` (`id`,`value`,`article_uuid`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfferRulesDb value) {
        stmt.bindLong(1, value.getId());
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        // A null articleUuid is stored as NULL. Such a row can never be found by getOfferRules,
        // because `= ?` with any bound value never matches NULL.
        if (value.getArticleUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArticleUuid());
        }
      }
    };
    this.__insertionAdapterOfClaimerDb = new EntityInsertionAdapter<ClaimerDb>(__db) {
      @Override
      public String createQuery() {
        // Same shape as offer_rules: nullif on the id, a claimer uuid, and the parent article uuid
        // that getOfferClaimers filters on.
        return "INSERT OR REPLACE INTO `offer_claimers` (`id`,`uuid`,`article_uuid`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClaimerDb value) {
        stmt.bindLong(1, value.getId());
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getArticleUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArticleUuid());
        }
      }
    };
    this.__insertionAdapterOfAttachableDb = new EntityInsertionAdapter<AttachableDb>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders, with uuid first and no numeric id column. Conflicts are resolved
        // on whatever key the attachable table defines, and the clashing row is replaced. The
        // order of positions 1 to 15 must match the bind calls below.
        return "INSERT OR REPLACE INTO `attachable` (`uuid`,`title`,`name`,`image_url`,`start_at`,`type`,`description`,`duration`,`subtitle`,`price`,`end_at`,`rsvp_enabled`,`status`,`description_title`,`article_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachableDb value) {
        // The uuid may be null and is then written as NULL. This adapter applies no special key
        // handling such as nullif.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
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
        if (value.getStartAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartAt());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        // duration is a boxed Long and price is bound through bindLong, so both widen to 64-bit
        // when present and become NULL when absent.
        if (value.getDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDuration());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubtitle());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPrice());
        }
        if (value.getEndAt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEndAt());
        }
        // The nullable Boolean is stored in three states: true as 1, false as 0, null as NULL.
        // Example: rsvpEnabled = false is bound as 0, and getAttachable later reads 0 back as
        // false, not null.
        final Integer _tmp;
        if (value.getRsvpEnabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRsvpEnabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStatus());
        }
        if (value.getDescriptionTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescriptionTitle());
        }
        // article_id is always bound and is the key getAttachable searches by.
        stmt.bindLong(15, value.getArticleId());
      }
    };
    this.__insertionAdapterOfOfferDb = new EntityInsertionAdapter<OfferDb>(__db) {
      @Override
      public String createQuery() {
        // 56 columns and 56 placeholders, in exactly the order the bind calls and the OfferDb
        // constructor in the readers use. The id has no nullif, so an offer keeps the id it
        // arrives with and a repeat save of the same id replaces the old row.
        return "INSERT OR REPLACE INTO `offers` (`id`,`uuid`,`title`,`description_title`,`description`,`directions`,`created_at`,`active_at`,`expires_at`,`image_url`,`address_1`,`address_2`,`city`,`state`,`zipcode`,`phone_number`,`latitude`,`longitude`,`claimable`,`cta_url`,`cta_label`,`active`,`is_eligible`,`max_claims_per_user`,`claims_reset_interval`,`max_claims_total`,`is_internal`,`available_start`,`available_end`,`num_claims`,`company_id`,`company_uuid`,`company_name`,`auto_apply`,`parent_id`,`parent_type`,`owner_id`,`owner_type`,`slug`,`url`,`street_number`,`route`,`locality`,`administrative_area_1`,`administrative_area_2`,`postal_code`,`country`,`formatted_address`,`place_id`,`locale`,`remind_at`,`remind_text`,`display_date`,`display_end`,`updated_at`,`deleted_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfferDb value) {
        // The id is bound as given. Unlike the child tables, 0 is stored literally rather than
        // turned into a new key.
        stmt.bindLong(1, value.getId());
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescriptionTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescriptionTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getDirections() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDirections());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedAt());
        }
        if (value.getActiveAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActiveAt());
        }
        if (value.getExpiresAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExpiresAt());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageUrl());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAddress2());
        }
        if (value.getCity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getState());
        }
        if (value.getZipcode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getZipcode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPhoneNumber());
        }
        // Coordinates are boxed Doubles bound as REAL. A null latitude or longitude is written as
        // NULL, so "no location" stays distinct from 0.0.
        if (value.getLatitude() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getLongitude());
        }
        // Five Boolean columns use the same three-state pattern: claimable here, then active,
        // is_eligible, is_internal and auto_apply. Each becomes 1, 0 or NULL.
        final Integer _tmp;
        if (value.getClaimable() == null) {
          _tmp = null;
        } else {
          _tmp = value.getClaimable() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp);
        }
        if (value.getCtaUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCtaUrl());
        }
        if (value.getCtaLabel() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCtaLabel());
        }
        // active follows the claimable pattern and is bound at position 22.
        final Integer _tmp_1;
        if (value.getActive() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getActive() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_1);
        }
        // The eligibility flag is read through isEligible() but stored the same way at position
        // 23. The variable name _tmp_2 only keeps it apart from the other flag temporaries.
        final Integer _tmp_2;
        if (value.isEligible() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isEligible() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_2);
        }
        // Claim limits are boxed numbers. A null limit is written as NULL, so readers can tell "no
        // limit given" apart from a limit of 0.
        if (value.getMaxClaimsPerUser() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getMaxClaimsPerUser());
        }
        if (value.getClaimsResetInterval() == null) {
          stmt.bindNull(25);
        } else {
          // The reset interval is stored as free text. This adapter does not interpret it.
          stmt.bindString(25, value.getClaimsResetInterval());
        }
        if (value.getMaxClaimsTotal() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getMaxClaimsTotal());
        }
        // is_internal uses the same three-state Boolean encoding at position 27.
        final Integer _tmp_3;
        if (value.isInternal() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isInternal() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_3);
        }
        if (value.getAvailableStart() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAvailableStart());
        }
        if (value.getAvailableEnd() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getAvailableEnd());
        }
        if (value.getNumClaims() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getNumClaims());
        }
        // companyId is a boxed Long, so an offer may be stored without a company and gets NULL
        // there. companyUuid and companyName follow as separate text copies.
        if (value.getCompanyId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getCompanyId());
        }
        if (value.getCompanyUuid() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCompanyUuid());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getCompanyName());
        }
        // auto_apply, the last of the five Boolean flags, is bound at position 34.
        final Integer _tmp_4;
        if (value.getAutoApply() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getAutoApply() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_4);
        }
        // parentId and ownerId are boxed values bound through bindLong when present. Each is
        // paired with a free-text type column at the next position.
        if (value.getParentId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getParentId());
        }
        if (value.getParentType() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getParentType());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getOwnerId());
        }
        if (value.getOwnerType() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getOwnerType());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getSlug());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getUrl());
        }
        // The address is also kept broken into parts: street number, route, locality, two
        // administrative areas, postal code and country. These sit beside the simpler
        // address_1/city/state/zipcode set, and both sets are stored independently.
        if (value.getStreetNumber() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getStreetNumber());
        }
        if (value.getRoute() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getRoute());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getLocality());
        }
        if (value.getAdministrativeArea1() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getAdministrativeArea1());
        }
        if (value.getAdministrativeArea2() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getAdministrativeArea2());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getPostalCode());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getCountry());
        }
        if (value.getFormattedAddress() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getFormattedAddress());
        }
        if (value.getPlaceId() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getPlaceId());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getLocale());
        }
        // Reminder and display fields are stored as plain strings, with no date handling here.
        if (value.getRemindAt() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getRemindAt());
        }
        if (value.getRemindText() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getRemindText());
        }
        if (value.getDisplayDate() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getDisplayDate());
        }
        if (value.getDisplayEnd() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getDisplayEnd());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getUpdatedAt());
        }
        // deleted_at is the last column, placeholder 56. It is stored as given, and no reader in
        // this class filters on it.
        if (value.getDeletedAt() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getDeletedAt());
        }
      }
    };
  }

  /**
   * Saves one tracing and returns the rowid SQLite assigns. With an id of 0 that is the new key,
   * which should then be set as tracingId on any ExecutionDb saved for it.
   */
  @Override
  public long insertTracing(final TracingDb tracingDb) {
    // Room's guard that fails fast if this blocking call is made from inside a suspending
    // transaction, instead of running on a different connection.
    __db.assertNotSuspendingTransaction();
    // If the caller is already inside a transaction, this one nests inside it, and the outer
    // transaction decides the final commit or rollback.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity into the shared prepared statement, runs executeInsert
      // and hands back its rowid.
      long _result = __insertionAdapterOfTracingDb.insertAndReturnId(tracingDb);
      // Marked successful only after the insert returns. If the insert throws, this line is
      // skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, committing or rolling back depending on whether the transaction was marked
      // successful. Leaving it out would leave the transaction open on this connection.
      __db.endTransaction();
    }
  }

  /**
   * Saves one cache control and returns its rowid. That value is the cache_control_id expected by
   * insertHint or insertHints for hints belonging to it.
   */
  @Override
  public long insertCacheControl(final CacheControlDb cacheControlDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCacheControlDb.insertAndReturnId(cacheControlDb);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saves one execution. The returned rowid is the execution_id that resolvers saved for it must
   * carry.
   */
  @Override
  public long insertExecution(final ExecutionDb executionDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfExecutionDb.insertAndReturnId(executionDb);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-resolver insert using the same transaction pattern as insertTracing. The path list goes
   * through the converter inside bind.
   */
  @Override
  public long insertResolver(final ResolverDb resolverDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfResolverDb.insertAndReturnId(resolverDb);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saves a whole list of resolvers in one transaction, so either all rows are written or none
   * are. Example: with three resolvers, where the second fails to insert, the exception escapes
   * before success is marked and the first is rolled back too.
   */
  @Override
  public List<Long> insertResolvers(final List<ResolverDb> resolverDbs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one rowid per element, in the same order as the input list. An empty input list
      // inserts nothing and yields an empty list.
      List<Long> _result = __insertionAdapterOfResolverDb.insertAndReturnIdsList(resolverDbs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saves one hint. cacheControlId must already hold the key returned by insertCacheControl for
   * getHint or getHints to find it.
   */
  @Override
  public long insertHint(final HintDb hintDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfHintDb.insertAndReturnId(hintDb);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch version of insertHint, with all-or-nothing behaviour inside one transaction and ids
   * returned in input order.
   */
  @Override
  public List<Long> insertHints(final List<HintDb> hintDbs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfHintDb.insertAndReturnIdsList(hintDbs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saves an article company. Because its SQL has no nullif, the rowid returned equals the
   * entity's own id whenever id is an integer key.
   */
  @Override
  public long insertCompany(final ArticleCompanyDb company) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfArticleCompanyDb.insertAndReturnId(company);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saves one offer rule and returns its rowid. A 0 id is turned into a new key by nullif in the
   * adapter SQL.
   */
  @Override
  public long insertOfferRule(final OfferRulesDb rule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOfferRulesDb.insertAndReturnId(rule);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saves one claimer, using the same pattern as insertOfferRule and the same article-uuid link.
   */
  @Override
  public long insertOfferClaimer(final ClaimerDb claimer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfClaimerDb.insertAndReturnId(claimer);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saves one attachable. On a clash with an existing row's unique key, the old row is deleted and
   * this one takes its place.
   */
  @Override
  public long insertAttachable(final AttachableDb attachable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAttachableDb.insertAndReturnId(attachable);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saves one offer with all 56 columns, replacing any earlier row that clashes on a key. The
   * return value is the rowid SQLite reports for the written row.
   */
  @Override
  public long insertOffer(final OfferDb offer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOfferDb.insertAndReturnId(offer);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one tracing for the article, or null when the article has none.
   */
  @Override
  public TracingDb getTracing(final long articleId) {
    // LIMIT 1 with no ORDER BY: if an article has two tracings, either may come back, and the
    // other is silently ignored.
    final String _sql = "select * from tracings WHERE article_id = ? LIMIT 1";
    // acquire takes a pooled query object sized for one argument. It must be released exactly
    // once, which happens in the inner finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The article id is bound at position 1, the single placeholder in the SQL.
    _statement.bindLong(_argIndex, articleId);
    __db.assertNotSuspendingTransaction();
    // The cursor is filled inside a transaction, so all the rows it reads come from one database
    // state.
    __db.beginTransaction();
    try {
      // The two trailing arguments ask for no cursor copy and no cancellation signal, so the
      // cursor is read directly and must be closed here.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are found by name, so the column order of `select *` does not matter. A missing
        // column makes getColumnIndexOrThrow throw IllegalArgumentException.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
        final TracingDb _result;
        // moveToFirst returns false on an empty result, which is the only path to a null return.
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Integer _tmpVersion;
          // version and duration are boxed, so isNull is checked first. Calling getInt on NULL
          // would yield 0 and lose the difference between 0 and "no value".
          if (_cursor.isNull(_cursorIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
          }
          final String _tmpStartTime;
          // Android cursors return null from getString for a NULL column, so text fields need no
          // separate null check.
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
          final String _tmpEndTime;
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
          final Long _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          }
          final long _tmpArticleId;
          // id and article_id are primitives read without an isNull check. A NULL in either would
          // come back as 0.
          _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
          _result = new TracingDb(_tmpId,_tmpVersion,_tmpStartTime,_tmpEndTime,_tmpDuration,_tmpArticleId);
        } else {
          // No row for this article id gives null, so callers must handle an absent tracing.
          _result = null;
        }
        // The read is marked successful so endTransaction commits, even though nothing was
        // written.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released before the outer finally ends the
        // transaction, because the inner finally runs first. This happens even when mapping a row
        // throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads every tracing row with no filter and returns an empty list when the table is empty.
   */
  @Override
  public List<TracingDb> getTracings() {
    final String _sql = "select * from tracings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
        // The list is sized from the cursor's row count up front. That count is a capacity hint
        // only, and the list still grows normally if needed.
        final List<TracingDb> _result = new ArrayList<TracingDb>(_cursor.getCount());
        // moveToNext starts before the first row, so the loop visits each row once and does not
        // run at all for zero rows.
        while(_cursor.moveToNext()) {
          final TracingDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Integer _tmpVersion;
          if (_cursor.isNull(_cursorIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
          }
          final String _tmpStartTime;
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
          final String _tmpEndTime;
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
          final Long _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          }
          final long _tmpArticleId;
          _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
          // Each row is mapped with the same column logic as getTracing, with boxed fields
          // null-checked and primitive ones read directly.
          _item = new TracingDb(_tmpId,_tmpVersion,_tmpStartTime,_tmpEndTime,_tmpDuration,_tmpArticleId);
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

  /**
   * Returns the first cache control for the article, or null when none exists. As in getTracing,
   * LIMIT 1 without ORDER BY leaves the choice among duplicates undefined.
   */
  @Override
  public CacheControlDb getCacheControl(final long article_id) {
    final String _sql = "select * from cache_controls WHERE article_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, article_id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
        final CacheControlDb _result;
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Integer _tmpVersion;
          // A NULL version maps to a null Integer rather than 0, mirroring how the adapter writes
          // a null version.
          if (_cursor.isNull(_cursorIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
          }
          final long _tmpArticleId;
          _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
          _result = new CacheControlDb(_tmpId,_tmpVersion,_tmpArticleId);
        } else {
          _result = null;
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

  /**
   * Returns every cache control row in cursor order, or an empty list when there are none.
   */
  @Override
  public List<CacheControlDb> getCacheControls() {
    final String _sql = "select * from cache_controls";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
        final List<CacheControlDb> _result = new ArrayList<CacheControlDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final CacheControlDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Integer _tmpVersion;
          if (_cursor.isNull(_cursorIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
          }
          final long _tmpArticleId;
          _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
          _item = new CacheControlDb(_tmpId,_tmpVersion,_tmpArticleId);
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

  /**
   * Finds the execution stored for a tracing, or returns null. The tracing_id parameter should be
   * a rowid returned by insertTracing.
   */
  @Override
  public ExecutionDb getExecution(final long tracing_id) {
    final String _sql = "select * from executions WHERE tracing_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tracing_id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTracingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracing_id");
        final ExecutionDb _result;
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpTracingId;
          // tracing_id is a primitive, so a NULL there would read back as 0 rather than null.
          _tmpTracingId = _cursor.getLong(_cursorIndexOfTracingId);
          _result = new ExecutionDb(_tmpId,_tmpTracingId);
        } else {
          _result = null;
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

  /**
   * Lists all executions across all tracings, with no grouping or ordering applied.
   */
  @Override
  public List<ExecutionDb> getExecutions() {
    final String _sql = "select * from executions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTracingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracing_id");
        final List<ExecutionDb> _result = new ArrayList<ExecutionDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ExecutionDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpTracingId;
          _tmpTracingId = _cursor.getLong(_cursorIndexOfTracingId);
          _item = new ExecutionDb(_tmpId,_tmpTracingId);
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

  /**
   * Returns a single resolver for the execution, or null. When an execution has several resolvers,
   * only one of them is returned and which one is undefined; getResolvers(long) returns them all.
   */
  @Override
  public ResolverDb getResolver(final long execution_id) {
    final String _sql = "select * from resolvers WHERE execution_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, execution_id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parentType");
        final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldName");
        final int _cursorIndexOfReturnType = CursorUtil.getColumnIndexOrThrow(_cursor, "returnType");
        // startOffset and duration are read as nullable Longs after an isNull check, matching the
        // NULLs the adapter writes for absent values.
        final int _cursorIndexOfStartOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "startOffset");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
        final int _cursorIndexOfExecutionId = CursorUtil.getColumnIndexOrThrow(_cursor, "execution_id");
        final ResolverDb _result;
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpParentType;
          _tmpParentType = _cursor.getString(_cursorIndexOfParentType);
          final String _tmpFieldName;
          _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
          final String _tmpReturnType;
          _tmpReturnType = _cursor.getString(_cursorIndexOfReturnType);
          final Long _tmpStartOffset;
          if (_cursor.isNull(_cursorIndexOfStartOffset)) {
            _tmpStartOffset = null;
          } else {
            _tmpStartOffset = _cursor.getLong(_cursorIndexOfStartOffset);
          }
          final Long _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          }
          final List<String> _tmpPath;
          final String _tmp;
          // The raw path text may be null for a NULL column. It is handed unchanged to the
          // converter, which rebuilds the List<String> saved through listToJson.
          _tmp = _cursor.getString(_cursorIndexOfPath);
          _tmpPath = __baseConverters.jsonToList(_tmp);
          final long _tmpExecutionId;
          _tmpExecutionId = _cursor.getLong(_cursorIndexOfExecutionId);
          // Constructor arguments are positional. Swapping two same-typed arguments, such as the
          // three text fields, would compile and mix up data.
          _result = new ResolverDb(_tmpId,_tmpParentType,_tmpFieldName,_tmpReturnType,_tmpStartOffset,_tmpDuration,_tmpPath,_tmpExecutionId);
        } else {
          _result = null;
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

  /**
   * Returns every resolver for the execution, which may be an empty list. This is the counterpart
   * of insertResolvers for reading a whole batch back.
   */
  @Override
  public List<ResolverDb> getResolvers(final long execution_id) {
    final String _sql = "select * from resolvers WHERE execution_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, execution_id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parentType");
        final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldName");
        final int _cursorIndexOfReturnType = CursorUtil.getColumnIndexOrThrow(_cursor, "returnType");
        final int _cursorIndexOfStartOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "startOffset");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
        final int _cursorIndexOfExecutionId = CursorUtil.getColumnIndexOrThrow(_cursor, "execution_id");
        final List<ResolverDb> _result = new ArrayList<ResolverDb>(_cursor.getCount());
        // Each row goes through the same mapping as getResolver, including the path conversion.
        while(_cursor.moveToNext()) {
          final ResolverDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpParentType;
          _tmpParentType = _cursor.getString(_cursorIndexOfParentType);
          final String _tmpFieldName;
          _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
          final String _tmpReturnType;
          _tmpReturnType = _cursor.getString(_cursorIndexOfReturnType);
          final Long _tmpStartOffset;
          if (_cursor.isNull(_cursorIndexOfStartOffset)) {
            _tmpStartOffset = null;
          } else {
            _tmpStartOffset = _cursor.getLong(_cursorIndexOfStartOffset);
          }
          final Long _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          }
          final List<String> _tmpPath;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfPath);
          _tmpPath = __baseConverters.jsonToList(_tmp);
          final long _tmpExecutionId;
          _tmpExecutionId = _cursor.getLong(_cursorIndexOfExecutionId);
          _item = new ResolverDb(_tmpId,_tmpParentType,_tmpFieldName,_tmpReturnType,_tmpStartOffset,_tmpDuration,_tmpPath,_tmpExecutionId);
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

  /**
   * Lists every resolver in the table regardless of execution, overloading the filtered
   * getResolvers by having no parameter.
   */
  @Override
  public List<ResolverDb> getResolvers() {
    final String _sql = "select * from resolvers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parentType");
        final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldName");
        final int _cursorIndexOfReturnType = CursorUtil.getColumnIndexOrThrow(_cursor, "returnType");
        final int _cursorIndexOfStartOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "startOffset");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
        final int _cursorIndexOfExecutionId = CursorUtil.getColumnIndexOrThrow(_cursor, "execution_id");
        final List<ResolverDb> _result = new ArrayList<ResolverDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ResolverDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpParentType;
          _tmpParentType = _cursor.getString(_cursorIndexOfParentType);
          final String _tmpFieldName;
          _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
          final String _tmpReturnType;
          _tmpReturnType = _cursor.getString(_cursorIndexOfReturnType);
          final Long _tmpStartOffset;
          if (_cursor.isNull(_cursorIndexOfStartOffset)) {
            _tmpStartOffset = null;
          } else {
            _tmpStartOffset = _cursor.getLong(_cursorIndexOfStartOffset);
          }
          final Long _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          }
          final List<String> _tmpPath;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfPath);
          _tmpPath = __baseConverters.jsonToList(_tmp);
          final long _tmpExecutionId;
          _tmpExecutionId = _cursor.getLong(_cursorIndexOfExecutionId);
          _item = new ResolverDb(_tmpId,_tmpParentType,_tmpFieldName,_tmpReturnType,_tmpStartOffset,_tmpDuration,_tmpPath,_tmpExecutionId);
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

  /**
   * Returns one hint for the cache control, or null. With several hints, the LIMIT 1 pick is
   * undefined; getHints(long) returns them all.
   */
  @Override
  public HintDb getHint(final long cache_control_id) {
    final String _sql = "select * from hints WHERE cache_control_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cache_control_id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
        final int _cursorIndexOfCacheControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_control_id");
        final HintDb _result;
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Integer _tmpMaxAge;
          // A NULL maxAge stays null instead of becoming 0, so "no max age" remains distinct from
          // a max age of zero.
          if (_cursor.isNull(_cursorIndexOfMaxAge)) {
            _tmpMaxAge = null;
          } else {
            _tmpMaxAge = _cursor.getInt(_cursorIndexOfMaxAge);
          }
          final List<String> _tmpPath;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfPath);
          // Path text is rebuilt into a list with the same converter the hint adapter used when
          // writing.
          _tmpPath = __baseConverters.jsonToList(_tmp);
          final long _tmpCacheControlId;
          _tmpCacheControlId = _cursor.getLong(_cursorIndexOfCacheControlId);
          _result = new HintDb(_tmpId,_tmpMaxAge,_tmpPath,_tmpCacheControlId);
        } else {
          _result = null;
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

  /**
   * Returns all hints belonging to one cache control, or an empty list when none are stored.
   */
  @Override
  public List<HintDb> getHints(final long cache_control_id) {
    final String _sql = "select * from hints WHERE cache_control_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cache_control_id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
        final int _cursorIndexOfCacheControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_control_id");
        final List<HintDb> _result = new ArrayList<HintDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final HintDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Integer _tmpMaxAge;
          if (_cursor.isNull(_cursorIndexOfMaxAge)) {
            _tmpMaxAge = null;
          } else {
            _tmpMaxAge = _cursor.getInt(_cursorIndexOfMaxAge);
          }
          final List<String> _tmpPath;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfPath);
          _tmpPath = __baseConverters.jsonToList(_tmp);
          final long _tmpCacheControlId;
          _tmpCacheControlId = _cursor.getLong(_cursorIndexOfCacheControlId);
          _item = new HintDb(_tmpId,_tmpMaxAge,_tmpPath,_tmpCacheControlId);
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

  /**
   * Lists hints from every cache control, with no filter.
   */
  @Override
  public List<HintDb> getHints() {
    final String _sql = "select * from hints";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
        final int _cursorIndexOfCacheControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_control_id");
        final List<HintDb> _result = new ArrayList<HintDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final HintDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Integer _tmpMaxAge;
          if (_cursor.isNull(_cursorIndexOfMaxAge)) {
            _tmpMaxAge = null;
          } else {
            _tmpMaxAge = _cursor.getInt(_cursorIndexOfMaxAge);
          }
          final List<String> _tmpPath;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfPath);
          _tmpPath = __baseConverters.jsonToList(_tmp);
          final long _tmpCacheControlId;
          _tmpCacheControlId = _cursor.getLong(_cursorIndexOfCacheControlId);
          _item = new HintDb(_tmpId,_tmpMaxAge,_tmpPath,_tmpCacheControlId);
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

  /**
   * Returns the company linked to the article, or null. id and article_id are primitives read
   * straight from the cursor, while the four text fields may be null.
   */
  @Override
  public ArticleCompanyDb getCompany(final long article_id) {
    final String _sql = "select * from article_companies WHERE article_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, article_id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfStatementDescriptor = CursorUtil.getColumnIndexOrThrow(_cursor, "statement_descriptor");
        final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
        final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
        final ArticleCompanyDb _result;
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          // Each text column is read with getString, so a NULL name, uuid, descriptor or logo URL
          // comes back as null.
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpStatementDescriptor;
          _tmpStatementDescriptor = _cursor.getString(_cursorIndexOfStatementDescriptor);
          final String _tmpLogoUrl;
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
          final long _tmpArticleId;
          _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
          _result = new ArticleCompanyDb(_tmpId,_tmpName,_tmpUuid,_tmpStatementDescriptor,_tmpLogoUrl,_tmpArticleId);
        } else {
          _result = null;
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

  /**
   * Returns every rule whose article_uuid equals the given string, or an empty list.
   */
  @Override
  public List<OfferRulesDb> getOfferRules(final String article_uuid) {
    final String _sql = "select * from offer_rules WHERE article_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid is bound as SQL NULL. `article_uuid = NULL` is never true, so the result is
    // empty even for rules stored with a NULL article_uuid.
    if (article_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, article_uuid);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfArticleUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "article_uuid");
        final List<OfferRulesDb> _result = new ArrayList<OfferRulesDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final OfferRulesDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpValue;
          // value and article_uuid are plain text and may be null. Only the primitive id would
          // turn a NULL into 0.
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
          final String _tmpArticleUuid;
          _tmpArticleUuid = _cursor.getString(_cursorIndexOfArticleUuid);
          _item = new OfferRulesDb(_tmpId,_tmpValue,_tmpArticleUuid);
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

  /**
   * Same lookup as getOfferRules, but on the claimers table. A null uuid again yields an empty
   * list.
   */
  @Override
  public List<ClaimerDb> getOfferClaimers(final String article_uuid) {
    final String _sql = "select * from offer_claimers WHERE article_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (article_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, article_uuid);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfArticleUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "article_uuid");
        final List<ClaimerDb> _result = new ArrayList<ClaimerDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ClaimerDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpArticleUuid;
          _tmpArticleUuid = _cursor.getString(_cursorIndexOfArticleUuid);
          _item = new ClaimerDb(_tmpId,_tmpUuid,_tmpArticleUuid);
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

  /**
   * Returns the attachable for the article, or null when the article has none.
   */
  @Override
  public AttachableDb getAttachable(final long article_id) {
    final String _sql = "select * from attachable WHERE article_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, article_id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // No id column is read, because attachable rows have none. The entity is rebuilt from uuid
        // and the other fourteen columns only.
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
        final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "start_at");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
        final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "end_at");
        final int _cursorIndexOfRsvpEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rsvp_enabled");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfDescriptionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "description_title");
        final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
        final AttachableDb _result;
        if(_cursor.moveToFirst()) {
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpStartAt;
          _tmpStartAt = _cursor.getString(_cursorIndexOfStartAt);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          // duration is a nullable Long and price a nullable Integer, each restored from NULL as
          // null. price is read with getInt even though the adapter writes it with bindLong.
          final Long _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          }
          final String _tmpSubtitle;
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
          final Integer _tmpPrice;
          if (_cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
          }
          final String _tmpEndAt;
          _tmpEndAt = _cursor.getString(_cursorIndexOfEndAt);
          final Boolean _tmpRsvpEnabled;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfRsvpEnabled)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfRsvpEnabled);
          }
          // Any non-zero stored integer reads back as true, 0 as false and NULL as null. Example:
          // a stored 1 gives true and a stored 5 also gives true.
          _tmpRsvpEnabled = _tmp == null ? null : _tmp != 0;
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          final String _tmpDescriptionTitle;
          _tmpDescriptionTitle = _cursor.getString(_cursorIndexOfDescriptionTitle);
          final long _tmpArticleId;
          _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
          // Fifteen positional constructor arguments, in the same order as the columns in the
          // adapter SQL, with uuid first and article_id last.
          _result = new AttachableDb(_tmpUuid,_tmpTitle,_tmpName,_tmpImageUrl,_tmpStartAt,_tmpType,_tmpDescription,_tmpDuration,_tmpSubtitle,_tmpPrice,_tmpEndAt,_tmpRsvpEnabled,_tmpStatus,_tmpDescriptionTitle,_tmpArticleId);
        } else {
          _result = null;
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

  /**
   * Returns the offer whose uuid matches, or null. A null uuid can never match, so the result is
   * then always null.
   */
  @Override
  public OfferDb getOffer(final String uuid) {
    final String _sql = "select * from offers WHERE uuid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The uuid parameter is nullable, so binding takes the bindNull path instead of bindString.
    // `uuid = NULL` matches no rows.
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
        // All 56 column indexes are looked up once, before the cursor moves. If any named column
        // is missing, the call throws before a single row is mapped.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfDescriptionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "description_title");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "directions");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfActiveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "active_at");
        final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
        final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_1");
        final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_2");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
        final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfClaimable = CursorUtil.getColumnIndexOrThrow(_cursor, "claimable");
        final int _cursorIndexOfCtaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cta_url");
        final int _cursorIndexOfCtaLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "cta_label");
        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
        final int _cursorIndexOfIsEligible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_eligible");
        final int _cursorIndexOfMaxClaimsPerUser = CursorUtil.getColumnIndexOrThrow(_cursor, "max_claims_per_user");
        final int _cursorIndexOfClaimsResetInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "claims_reset_interval");
        final int _cursorIndexOfMaxClaimsTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "max_claims_total");
        final int _cursorIndexOfIsInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_internal");
        final int _cursorIndexOfAvailableStart = CursorUtil.getColumnIndexOrThrow(_cursor, "available_start");
        final int _cursorIndexOfAvailableEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "available_end");
        final int _cursorIndexOfNumClaims = CursorUtil.getColumnIndexOrThrow(_cursor, "num_claims");
        final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
        final int _cursorIndexOfCompanyUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "company_uuid");
        final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
        final int _cursorIndexOfAutoApply = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_apply");
        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
        final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
        final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
        final int _cursorIndexOfOwnerType = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_type");
        final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "street_number");
        final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
        final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
        final int _cursorIndexOfAdministrativeArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrative_area_1");
        final int _cursorIndexOfAdministrativeArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrative_area_2");
        final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_address");
        final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_id");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfRemindAt = CursorUtil.getColumnIndexOrThrow(_cursor, "remind_at");
        final int _cursorIndexOfRemindText = CursorUtil.getColumnIndexOrThrow(_cursor, "remind_text");
        final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "display_date");
        final int _cursorIndexOfDisplayEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_end");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
        final OfferDb _result;
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpDescriptionTitle;
          _tmpDescriptionTitle = _cursor.getString(_cursorIndexOfDescriptionTitle);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpDirections;
          _tmpDirections = _cursor.getString(_cursorIndexOfDirections);
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          final String _tmpActiveAt;
          _tmpActiveAt = _cursor.getString(_cursorIndexOfActiveAt);
          final String _tmpExpiresAt;
          _tmpExpiresAt = _cursor.getString(_cursorIndexOfExpiresAt);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpAddress1;
          _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
          final String _tmpAddress2;
          _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          final String _tmpZipcode;
          _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
          final String _tmpPhoneNumber;
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
          // Coordinates are restored as null when NULL rather than 0.0. A real coordinate of 0.0
          // still reads back as 0.0.
          final Double _tmpLatitude;
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _tmpLatitude = null;
          } else {
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
          final Double _tmpLongitude;
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _tmpLongitude = null;
          } else {
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
          final Boolean _tmpClaimable;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfClaimable)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfClaimable);
          }
          // The claimable flag is decoded from 1, 0 or NULL into true, false or null. The same
          // decoding is then repeated for active, is_eligible, is_internal and auto_apply.
          _tmpClaimable = _tmp == null ? null : _tmp != 0;
          final String _tmpCtaUrl;
          _tmpCtaUrl = _cursor.getString(_cursorIndexOfCtaUrl);
          final String _tmpCtaLabel;
          _tmpCtaLabel = _cursor.getString(_cursorIndexOfCtaLabel);
          final Boolean _tmpActive;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfActive)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
          }
          _tmpActive = _tmp_1 == null ? null : _tmp_1 != 0;
          final Boolean _tmpIsEligible;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfIsEligible)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEligible);
          }
          _tmpIsEligible = _tmp_2 == null ? null : _tmp_2 != 0;
          // Claim limits and counts are nullable Integers read with getInt after an isNull check,
          // the reverse of the adapter's bindLong.
          final Integer _tmpMaxClaimsPerUser;
          if (_cursor.isNull(_cursorIndexOfMaxClaimsPerUser)) {
            _tmpMaxClaimsPerUser = null;
          } else {
            _tmpMaxClaimsPerUser = _cursor.getInt(_cursorIndexOfMaxClaimsPerUser);
          }
          final String _tmpClaimsResetInterval;
          _tmpClaimsResetInterval = _cursor.getString(_cursorIndexOfClaimsResetInterval);
          final Integer _tmpMaxClaimsTotal;
          if (_cursor.isNull(_cursorIndexOfMaxClaimsTotal)) {
            _tmpMaxClaimsTotal = null;
          } else {
            _tmpMaxClaimsTotal = _cursor.getInt(_cursorIndexOfMaxClaimsTotal);
          }
          final Boolean _tmpIsInternal;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfIsInternal)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsInternal);
          }
          _tmpIsInternal = _tmp_3 == null ? null : _tmp_3 != 0;
          final String _tmpAvailableStart;
          _tmpAvailableStart = _cursor.getString(_cursorIndexOfAvailableStart);
          final String _tmpAvailableEnd;
          _tmpAvailableEnd = _cursor.getString(_cursorIndexOfAvailableEnd);
          final Integer _tmpNumClaims;
          if (_cursor.isNull(_cursorIndexOfNumClaims)) {
            _tmpNumClaims = null;
          } else {
            _tmpNumClaims = _cursor.getInt(_cursorIndexOfNumClaims);
          }
          // companyId is read as a nullable Long, so an offer saved without a company comes back
          // with null here, not 0.
          final Long _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfCompanyId)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
          }
          final String _tmpCompanyUuid;
          _tmpCompanyUuid = _cursor.getString(_cursorIndexOfCompanyUuid);
          final String _tmpCompanyName;
          _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
          final Boolean _tmpAutoApply;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfAutoApply)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfAutoApply);
          }
          _tmpAutoApply = _tmp_4 == null ? null : _tmp_4 != 0;
          // parent_id and owner_id are read with getInt into nullable Integers, while the adapter
          // writes them with bindLong.
          final Integer _tmpParentId;
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
          }
          final String _tmpParentType;
          _tmpParentType = _cursor.getString(_cursorIndexOfParentType);
          final Integer _tmpOwnerId;
          if (_cursor.isNull(_cursorIndexOfOwnerId)) {
            _tmpOwnerId = null;
          } else {
            _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
          }
          final String _tmpOwnerType;
          _tmpOwnerType = _cursor.getString(_cursorIndexOfOwnerType);
          final String _tmpSlug;
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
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
          final String _tmpFormattedAddress;
          _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
          final String _tmpPlaceId;
          _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
          final String _tmpLocale;
          _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
          final String _tmpRemindAt;
          _tmpRemindAt = _cursor.getString(_cursorIndexOfRemindAt);
          final String _tmpRemindText;
          _tmpRemindText = _cursor.getString(_cursorIndexOfRemindText);
          final String _tmpDisplayDate;
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
          final String _tmpDisplayEnd;
          _tmpDisplayEnd = _cursor.getString(_cursorIndexOfDisplayEnd);
          final String _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          final String _tmpDeletedAt;
          _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
          // Fifty-six positional arguments, in the same order as the offers column list. Any
          // change to the column list must be matched here, in getOffers and in the adapter's bind
          // order.
          _result = new OfferDb(_tmpId,_tmpUuid,_tmpTitle,_tmpDescriptionTitle,_tmpDescription,_tmpDirections,_tmpCreatedAt,_tmpActiveAt,_tmpExpiresAt,_tmpImageUrl,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpState,_tmpZipcode,_tmpPhoneNumber,_tmpLatitude,_tmpLongitude,_tmpClaimable,_tmpCtaUrl,_tmpCtaLabel,_tmpActive,_tmpIsEligible,_tmpMaxClaimsPerUser,_tmpClaimsResetInterval,_tmpMaxClaimsTotal,_tmpIsInternal,_tmpAvailableStart,_tmpAvailableEnd,_tmpNumClaims,_tmpCompanyId,_tmpCompanyUuid,_tmpCompanyName,_tmpAutoApply,_tmpParentId,_tmpParentType,_tmpOwnerId,_tmpOwnerType,_tmpSlug,_tmpUrl,_tmpStreetNumber,_tmpRoute,_tmpLocality,_tmpAdministrativeArea1,_tmpAdministrativeArea2,_tmpPostalCode,_tmpCountry,_tmpFormattedAddress,_tmpPlaceId,_tmpLocale,_tmpRemindAt,_tmpRemindText,_tmpDisplayDate,_tmpDisplayEnd,_tmpUpdatedAt,_tmpDeletedAt);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        // The commit happens before returning, and the finally blocks still close the cursor,
        // release the query and end the transaction.
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads every offer row with the same per-row mapping as getOffer, with no filter and no
   * ordering. An empty table gives an empty list.
   */
  @Override
  public List<OfferDb> getOffers() {
    final String _sql = "select * from offers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfDescriptionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "description_title");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "directions");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfActiveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "active_at");
        final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
        final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_1");
        final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_2");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
        final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfClaimable = CursorUtil.getColumnIndexOrThrow(_cursor, "claimable");
        final int _cursorIndexOfCtaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cta_url");
        final int _cursorIndexOfCtaLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "cta_label");
        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
        final int _cursorIndexOfIsEligible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_eligible");
        final int _cursorIndexOfMaxClaimsPerUser = CursorUtil.getColumnIndexOrThrow(_cursor, "max_claims_per_user");
        final int _cursorIndexOfClaimsResetInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "claims_reset_interval");
        final int _cursorIndexOfMaxClaimsTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "max_claims_total");
        final int _cursorIndexOfIsInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_internal");
        final int _cursorIndexOfAvailableStart = CursorUtil.getColumnIndexOrThrow(_cursor, "available_start");
        final int _cursorIndexOfAvailableEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "available_end");
        final int _cursorIndexOfNumClaims = CursorUtil.getColumnIndexOrThrow(_cursor, "num_claims");
        final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
        final int _cursorIndexOfCompanyUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "company_uuid");
        final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
        final int _cursorIndexOfAutoApply = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_apply");
        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
        final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
        final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
        final int _cursorIndexOfOwnerType = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_type");
        final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfStreetNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "street_number");
        final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
        final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
        final int _cursorIndexOfAdministrativeArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrative_area_1");
        final int _cursorIndexOfAdministrativeArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrative_area_2");
        final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfFormattedAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_address");
        final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_id");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfRemindAt = CursorUtil.getColumnIndexOrThrow(_cursor, "remind_at");
        final int _cursorIndexOfRemindText = CursorUtil.getColumnIndexOrThrow(_cursor, "remind_text");
        final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "display_date");
        final int _cursorIndexOfDisplayEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_end");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
        // The list is presized from the row count, as in the other list readers.
        final List<OfferDb> _result = new ArrayList<OfferDb>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final OfferDb _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUuid;
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpDescriptionTitle;
          _tmpDescriptionTitle = _cursor.getString(_cursorIndexOfDescriptionTitle);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpDirections;
          _tmpDirections = _cursor.getString(_cursorIndexOfDirections);
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
          final String _tmpActiveAt;
          _tmpActiveAt = _cursor.getString(_cursorIndexOfActiveAt);
          final String _tmpExpiresAt;
          _tmpExpiresAt = _cursor.getString(_cursorIndexOfExpiresAt);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpAddress1;
          _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
          final String _tmpAddress2;
          _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          final String _tmpZipcode;
          _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
          final String _tmpPhoneNumber;
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
          final Double _tmpLatitude;
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _tmpLatitude = null;
          } else {
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
          final Double _tmpLongitude;
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _tmpLongitude = null;
          } else {
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
          final Boolean _tmpClaimable;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfClaimable)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfClaimable);
          }
          // Boolean flags use the same 1, 0 and NULL decoding as getOffer, so any non-zero value
          // counts as true.
          _tmpClaimable = _tmp == null ? null : _tmp != 0;
          final String _tmpCtaUrl;
          _tmpCtaUrl = _cursor.getString(_cursorIndexOfCtaUrl);
          final String _tmpCtaLabel;
          _tmpCtaLabel = _cursor.getString(_cursorIndexOfCtaLabel);
          final Boolean _tmpActive;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfActive)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
          }
          _tmpActive = _tmp_1 == null ? null : _tmp_1 != 0;
          final Boolean _tmpIsEligible;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfIsEligible)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEligible);
          }
          _tmpIsEligible = _tmp_2 == null ? null : _tmp_2 != 0;
          final Integer _tmpMaxClaimsPerUser;
          if (_cursor.isNull(_cursorIndexOfMaxClaimsPerUser)) {
            _tmpMaxClaimsPerUser = null;
          } else {
            _tmpMaxClaimsPerUser = _cursor.getInt(_cursorIndexOfMaxClaimsPerUser);
          }
          final String _tmpClaimsResetInterval;
          _tmpClaimsResetInterval = _cursor.getString(_cursorIndexOfClaimsResetInterval);
          final Integer _tmpMaxClaimsTotal;
          if (_cursor.isNull(_cursorIndexOfMaxClaimsTotal)) {
            _tmpMaxClaimsTotal = null;
          } else {
            _tmpMaxClaimsTotal = _cursor.getInt(_cursorIndexOfMaxClaimsTotal);
          }
          final Boolean _tmpIsInternal;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfIsInternal)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsInternal);
          }
          _tmpIsInternal = _tmp_3 == null ? null : _tmp_3 != 0;
          final String _tmpAvailableStart;
          _tmpAvailableStart = _cursor.getString(_cursorIndexOfAvailableStart);
          final String _tmpAvailableEnd;
          _tmpAvailableEnd = _cursor.getString(_cursorIndexOfAvailableEnd);
          final Integer _tmpNumClaims;
          if (_cursor.isNull(_cursorIndexOfNumClaims)) {
            _tmpNumClaims = null;
          } else {
            _tmpNumClaims = _cursor.getInt(_cursorIndexOfNumClaims);
          }
          final Long _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfCompanyId)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
          }
          final String _tmpCompanyUuid;
          _tmpCompanyUuid = _cursor.getString(_cursorIndexOfCompanyUuid);
          final String _tmpCompanyName;
          _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
          final Boolean _tmpAutoApply;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfAutoApply)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfAutoApply);
          }
          _tmpAutoApply = _tmp_4 == null ? null : _tmp_4 != 0;
          final Integer _tmpParentId;
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
          }
          final String _tmpParentType;
          _tmpParentType = _cursor.getString(_cursorIndexOfParentType);
          final Integer _tmpOwnerId;
          if (_cursor.isNull(_cursorIndexOfOwnerId)) {
            _tmpOwnerId = null;
          } else {
            _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
          }
          final String _tmpOwnerType;
          _tmpOwnerType = _cursor.getString(_cursorIndexOfOwnerType);
          final String _tmpSlug;
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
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
          final String _tmpFormattedAddress;
          _tmpFormattedAddress = _cursor.getString(_cursorIndexOfFormattedAddress);
          final String _tmpPlaceId;
          _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
          final String _tmpLocale;
          _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
          final String _tmpRemindAt;
          _tmpRemindAt = _cursor.getString(_cursorIndexOfRemindAt);
          final String _tmpRemindText;
          _tmpRemindText = _cursor.getString(_cursorIndexOfRemindText);
          final String _tmpDisplayDate;
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
          final String _tmpDisplayEnd;
          _tmpDisplayEnd = _cursor.getString(_cursorIndexOfDisplayEnd);
          final String _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          final String _tmpDeletedAt;
          _tmpDeletedAt = _cursor.getString(_cursorIndexOfDeletedAt);
          // Builds each offer with the same 56-argument order as getOffer. The two mappings must
          // be kept identical by hand.
          _item = new OfferDb(_tmpId,_tmpUuid,_tmpTitle,_tmpDescriptionTitle,_tmpDescription,_tmpDirections,_tmpCreatedAt,_tmpActiveAt,_tmpExpiresAt,_tmpImageUrl,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpState,_tmpZipcode,_tmpPhoneNumber,_tmpLatitude,_tmpLongitude,_tmpClaimable,_tmpCtaUrl,_tmpCtaLabel,_tmpActive,_tmpIsEligible,_tmpMaxClaimsPerUser,_tmpClaimsResetInterval,_tmpMaxClaimsTotal,_tmpIsInternal,_tmpAvailableStart,_tmpAvailableEnd,_tmpNumClaims,_tmpCompanyId,_tmpCompanyUuid,_tmpCompanyName,_tmpAutoApply,_tmpParentId,_tmpParentType,_tmpOwnerId,_tmpOwnerType,_tmpSlug,_tmpUrl,_tmpStreetNumber,_tmpRoute,_tmpLocality,_tmpAdministrativeArea1,_tmpAdministrativeArea2,_tmpPostalCode,_tmpCountry,_tmpFormattedAddress,_tmpPlaceId,_tmpLocale,_tmpRemindAt,_tmpRemindText,_tmpDisplayDate,_tmpDisplayEnd,_tmpUpdatedAt,_tmpDeletedAt);
          _result.add(_item);
        }
        // The read-only transaction is marked successful only after every row has been mapped. If
        // mapping throws partway through, it ends without success and no list is returned.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction last, after the cursor is closed and the query released, whether the
      // method returned normally or threw.
      __db.endTransaction();
    }
  }
}
