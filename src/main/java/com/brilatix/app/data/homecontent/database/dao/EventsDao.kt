package com.brilatix.app.data.homecontent.database.dao

import com.brilatix.app.data.homecontent.database.entities.articles.events.EventPostDb
import com.brilatix.app.data.homecontent.database.entities.articles.events.UserDb

abstract class EventsDao : ArticleExtensionsDao() {

    /**
     * Only the event row itself is inserted; users are stored through insertEventUsers separately.
     */
    fun saveResource(resource: EventPostDb) = insertEvent(resource)

    fun readResource(eventUuid: String) = getEvent(eventUuid)

    abstract fun getEvents(): List<EventPostDb>

    /**
     * Declared non-null, so a missing uuid cannot be returned as null.
     */
    abstract fun getEvent(uuid: String): EventPostDb

    abstract fun insertEvent(content: EventPostDb): Long

    abstract fun insertEventUsers(users: List<UserDb>): List<Long>

    abstract fun getEventUsers(eventId: Long): List<UserDb>
}
