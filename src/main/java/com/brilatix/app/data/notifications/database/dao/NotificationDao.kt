/*
 * Declares the Room data access object for the notifications and attachable tables, plus
 * hand-written helpers built on those queries. saveResource writes each attachable row before its
 * notification rows. readResource and getNotificationById rebuild notifications with their
 * attachable fetched by attachableId. clearNotificationsDatabase empties both tables,
 * notifications first.
 */
package com.brilatix.app.data.notifications.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brilatix.app.data.notifications.database.entities.AttachableDb
import com.brilatix.app.data.notifications.database.entities.NotificationDb

@Dao
abstract class NotificationDao {

    @Query("SELECT * FROM notifications")
    abstract fun getNotifications(): List<NotificationDb>

    @Query("SELECT * FROM notifications where id = :id")
    abstract fun getNotification(id: Long): NotificationDb

    @Query("SELECT * FROM attachable WHERE id= :attachableId")
    abstract fun getAttachable(attachableId: Long): AttachableDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertNotifications(notifications: List<NotificationDb>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAttachable(attachable: AttachableDb): Long

    @Query("DELETE FROM notifications")
    abstract fun clearNotifications()

    @Query("DELETE FROM attachable")
    abstract fun clearNotificationAttach()

    @Query("UPDATE notifications SET readAt = :readDate WHERE id = :id")
    abstract fun setNotificationReadDateTime(id: Long, readDate: String)

    /**
     * Attachables are inserted one at a time, before the notifications that refer to them. Under
     * REPLACE, a row with an existing id is overwritten. Only the row ids from insertNotifications
     * are returned; the ids from the attachable inserts are discarded.
     */
    fun saveResource(notifications: List<NotificationDb>) : List<Long> {
        notifications.forEach {
            it.attachable?.run(this::insertAttachable)
        }
        return insertNotifications(notifications)
    }

    /**
     * Runs one getAttachable query per notification. A null attachableId is looked up as
     * Long.MIN_VALUE, so the attachable comes back null unless some row has that id. An empty
     * table throws NullPointerException rather than returning an empty list.
     */
    fun readResource(): List<NotificationDb> =
        getNotifications().map {
            NotificationDb(
                id = it.id,
                typename = it.typename,
                alert = it.alert,
                attachableId = it.attachableId,
                attachableType = it.attachableType,
                createdAt = it.createdAt,
                readAt = it.readAt,
                text = it.text,
                type = it.type,
                attachable = getAttachable(it.attachableId ?: Long.MIN_VALUE)
            )
        }.ifEmpty { throw NullPointerException("Database does not contain required data") }

    /**
     * Performs the same attachable lookup as readResource, but for a single notification id.
     */
    fun getNotificationById(id: Long): NotificationDb =
        getNotification(id).let {
            NotificationDb(
                id = it.id,
                typename = it.typename,
                alert = it.alert,
                attachableId = it.attachableId,
                attachableType = it.attachableType,
                createdAt = it.createdAt,
                readAt = it.readAt,
                text = it.text,
                type = it.type,
                attachable = getAttachable(it.attachableId ?: Long.MIN_VALUE)
            )
        }

    /**
     * The two deletes run as separate statements, and this method opens no transaction around
     * them.
     */
    fun clearNotificationsDatabase() {
        clearNotifications()
        clearNotificationAttach()
    }
}
