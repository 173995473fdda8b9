/*
 * A Room DAO for event posts and their users. It extends ArticleExtensionsDao, so event code can
 * also reach the shared article-record helpers. saveResource and readResource wrap the event
 * insert and the lookup by uuid. Inserting an event that conflicts on a key replaces the stored
 * row.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.homecontent.database.entities.articles.events.EventPostDb
import com.brilatix.app.data.homecontent.database.entities.articles.events.UserDb

@Dao
abstract class EventsDao : ArticleExtensionsDao() {

    /**
     * This returns the row id from insertEvent.
     */
    fun saveResource(resource: EventPostDb) = insertEvent(resource)

    fun readResource(eventUuid: String) = getEvent(eventUuid)

    @Query("SELECT * FROM EventPostDb")
    abstract fun getEvents(): List<EventPostDb>

    /**
     * The lookup is by the event uuid, while users below are keyed by a numeric article id.
     */
    @Query("SELECT * FROM EventPostDb WHERE uuid = :uuid")
    abstract fun getEvent(uuid: String): EventPostDb

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEvent(content: EventPostDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEventUsers(users: List<UserDb>): List<Long>

    /**
     * This returns an empty list when the event has no stored users.
     */
    @Query("SELECT * FROM UserDb WHERE articleId = :eventId")
    abstract fun getEventUsers(eventId: Long): List<UserDb>
}
