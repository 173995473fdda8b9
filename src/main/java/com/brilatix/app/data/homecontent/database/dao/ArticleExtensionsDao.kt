/*
 * A shared Room DAO base that stores and reloads the records hanging off an article: cache control
 * with hints, tracing with an execution and its resolvers, a company, offer rules, claimers and an
 * attachable. Each save helper inserts the parent row first and uses the returned row id as its
 * children's foreign key, so a parent must be saved before its children. Each read helper runs the
 * reverse: it fetches the parent by article id, then its children by the parent's row id, and
 * rebuilds the entity with them filled in. Subclasses such as EventsDao inherit these protected
 * helpers together with the raw queries.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.homecontent.database.entities.articles.ArticleCompanyDb
import com.brilatix.app.data.homecontent.database.entities.articles.AttachableDb
import com.brilatix.app.data.homecontent.database.entities.articles.CacheControlDb
import com.brilatix.app.data.homecontent.database.entities.articles.ClaimerDb
import com.brilatix.app.data.homecontent.database.entities.articles.ExecutionDb
import com.brilatix.app.data.homecontent.database.entities.articles.HintDb
import com.brilatix.app.data.homecontent.database.entities.articles.OfferRulesDb
import com.brilatix.app.data.homecontent.database.entities.articles.ResolverDb
import com.brilatix.app.data.homecontent.database.entities.articles.TracingDb
import com.brilatix.app.data.homecontent.entities.Attachable

@Dao
abstract class ArticleExtensionsDao {

    /**
     * The copy bound to articleId is inserted, and its returned row id becomes the
     * cache_control_id of every hint.
     */
    protected fun saveCacheControl(articleId: Long, cacheControl: CacheControlDb) {
        val cacheControlId =
            insertCacheControl(CacheControlDb(cacheControl.toDataEntity(), articleId))
        // Hints are inserted one at a time. A null hint list saves the cache control alone.
        cacheControl.hints?.map {
            insertHint(HintDb(it.toDataEntity(), cacheControlId))
        }
    }

    /**
     * Saving is nested: tracing first, then its execution under tracingId, then its resolvers
     * under executionId. A null execution stops after the tracing row, and null resolvers leave
     * the execution without children.
     */
    protected fun saveTracing(articleId: Long, tracing: TracingDb) {
        val tracingId = insertTracing(TracingDb(tracing.toDataEntity(), articleId))

        tracing.execution?.let { execution ->
            val executionId = insertExecution(ExecutionDb(execution.toDataEntity(), tracingId))
            execution.resolvers?.let { resolvers ->
                insertResolvers(resolvers.map { resolver ->
                    ResolverDb(resolver.toDataEntity(), executionId)
                })
            }
        }
    }

    /**
     * The company is re-keyed to articleId before insertion, whatever article id it carried
     * before.
     */
    protected fun saveArticleCompany(articleId: Long, company: ArticleCompanyDb) {
        insertCompany(ArticleCompanyDb(company.toDataEntity(), articleId))
    }

    /**
     * Offer rules and claimers are keyed by the article uuid, not its numeric id, and each string
     * value becomes its own row.
     */
    protected fun saveOfferRule(articleUuid: String, value: String) {
        insertOfferRule(OfferRulesDb(value, articleUuid))
    }

    protected fun saveOfferClaimer(articleUuid: String, value: String) {
        insertOfferClaimer(ClaimerDb(value, articleUuid))
    }

    protected fun saveAttachable(articleId: Long, attachable: Attachable) {
        insertAttachable(AttachableDb(attachable, articleId))
    }

    protected fun readOfferRules(articleUuid: String): List<OfferRulesDb> =
        getOfferRules(articleUuid)

    protected fun readOfferClaimers(articleUuid: String): List<ClaimerDb> =
        getOfferClaimers(articleUuid)

    /**
     * The tracing found by article id is rebuilt with the execution looked up by that tracing's
     * own row id.
     */
    protected fun readPostTracing(articleId: Long): TracingDb =
        getTracing(articleId).let { tracingDb ->
            TracingDb(tracingDb.id, tracingDb.version, tracingDb.startTime,
                tracingDb.endTime, tracingDb.duration, readPostExecution(tracingDb.id), articleId)
        }

    /**
     * Resolvers are read with the stored execution id, then the execution is rebuilt carrying them
     * and its tracing id; a tracing saved without an execution reads back with none.
     */
    protected fun readPostExecution(tracingId: Long): ExecutionDb? =
        getExecution(tracingId)?.let { executionDb ->
            ExecutionDb(executionDb.id, getResolvers(executionDb.id), tracingId)
        }

    /**
     * The cache control is rebuilt with every hint whose cache_control_id equals its row id.
     */
    protected fun readPostCacheControl(articleId: Long): CacheControlDb =
        getCacheControl(articleId).let { cacheControlDb ->
            CacheControlDb(cacheControlDb.id, cacheControlDb.version,
                getHints(cacheControlDb.id), articleId)
        }

    /**
     * This returns null when the article has no attachable row.
     */
    protected fun readAttachable(articleId: Long) = getAttachable(articleId)

    /**
     * LIMIT 1 means at most one company per article is read back. The eventId parameter is matched
     * against article_id.
     */
    @Query("select * from article_companies WHERE article_id = :eventId LIMIT 1")
    abstract fun getCompany(eventId: Long): ArticleCompanyDb?

    @Query("select * from cache_controls")
    abstract fun getCacheControls(): List<CacheControlDb>

    /**
     * Only the first cache-control row for an article is read, even if several were saved.
     */
    @Query("select * from cache_controls WHERE article_id = :postId LIMIT 1")
    abstract fun getCacheControl(postId: Long): CacheControlDb

    /**
     * This overload has no filter and returns hints for every cache control.
     */
    @Query("select * from hints")
    abstract fun getHints(): List<HintDb>

    /**
     * LIMIT 1 means this returns only one of possibly several hints, or null when there are none.
     */
    @Query("select * from hints WHERE cache_control_id = :cacheControlId LIMIT 1")
    abstract fun getHint(cacheControlId: Long): HintDb?

    @Query("select * from hints WHERE cache_control_id = :cacheControlId")
    abstract fun getHints(cacheControlId: Long): List<HintDb>

    /**
     * Only the first tracing row for an article is read.
     */
    @Query("select * from tracings WHERE article_id = :postId LIMIT 1")
    abstract fun getTracing(postId: Long): TracingDb

    /**
     * This returns all tracings, across every article.
     */
    @Query("select * from tracings")
    abstract fun getTracings(): List<TracingDb>

    /**
     * A nullable result lets readPostExecution treat a tracing without an execution as having
     * none.
     */
    @Query("select * from executions WHERE tracing_id = :tracingId LIMIT 1")
    abstract fun getExecution(tracingId: Long): ExecutionDb?

    @Query("select * from executions")
    abstract fun getExecutions(): List<ExecutionDb>

    /**
     * This returns resolvers for every execution.
     */
    @Query("select * from resolvers")
    abstract fun getResolvers(): List<ResolverDb>

    /**
     * LIMIT 1 means this returns just one resolver of the execution.
     */
    @Query("select * from resolvers WHERE execution_id = :executionId LIMIT 1")
    abstract fun getResolver(executionId: Long): ResolverDb

    @Query("select * from resolvers WHERE execution_id = :executionId")
    abstract fun getResolvers(executionId: Long): List<ResolverDb>

    /**
     * With REPLACE, a row that conflicts on a key is deleted and the new one inserted, and the
     * returned Long is the new row id. The save helpers use that id as the children's foreign key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTracing(tracing: TracingDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertExecution(execution: ExecutionDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCompany(company: ArticleCompanyDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertResolver(resolver: ResolverDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCacheControl(cacheControl: CacheControlDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertHint(hint: HintDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertHints(hint: List<HintDb>): List<Long>

    /**
     * The batch insert returns one row id per resolver, in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertResolvers(resolvers: List<ResolverDb>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOfferRule(rule: OfferRulesDb): Long

    /**
     * Rules come back as all rows matching the article uuid, or an empty list.
     */
    @Query("select * from offer_rules WHERE article_uuid = :articleUuid")
    abstract fun getOfferRules(articleUuid: String): List<OfferRulesDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOfferClaimer(claimerDb: ClaimerDb): Long

    @Query("select * from offer_claimers WHERE article_uuid = :articleUuid")
    abstract fun getOfferClaimers(articleUuid: String): List<ClaimerDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAttachable(attachable: AttachableDb): Long

    /**
     * LIMIT 1 keeps the lookup to a single attachable per article.
     */
    @Query("select * from attachable WHERE article_id = :articleId LIMIT 1")
    abstract fun getAttachable(articleId: Long): AttachableDb?
}
