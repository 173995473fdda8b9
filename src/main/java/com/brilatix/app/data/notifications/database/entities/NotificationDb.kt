/*
 * Defines the Room row for the notifications table and maps it to and from the data-layer
 * Notification and the domain NotificationsEntity. The attachable is embedded under the prefix
 * notification_, so a notification row carries its attachable's columns alongside attachableId.
 * attachableId is stored as Long but is an Int in both mapped types, so it is widened on the way
 * in and narrowed on the way out.
 */
package com.brilatix.app.data.notifications.database.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.brilatix.app.data.notifications.entities.Notification
import com.brilatix.entities.notification.NotificationsEntity

@Entity(tableName = "notifications")
class NotificationDb(
    @PrimaryKey var id: Long,
    var typename: String?,
    var alert: Int?,
    var attachableId: Long?,
    var attachableType: String?,
    var createdAt: String?,
    var readAt: String?,
    var text: String?,
    var type: String?,
    @Embedded(prefix = "notification_") val attachable: AttachableDb?
) {

    @Ignore
    constructor(
        id: Long,
        typename: String?,
        alert: Int?,
        attachableId: Long?,
        attachableType: String?,
        createdAt: String?,
        readAt: String?,
        text: String?,
        type: String?
    ) : this(id, typename, alert, attachableId, attachableType, createdAt, readAt, text, type, null)

    /**
     * Converts the Int attachableId to Long, and the attachable only when present.
     */
    constructor(notification: Notification) : this (
        id = notification.id,
        typename = notification.typename,
        alert = notification.alert,
        attachableId = notification.attachableId?.toLong(),
        attachableType = notification.attachableType,
        createdAt = notification.createdAt,
        readAt = notification.readAt,
        text = notification.text,
        type = notification.type,
        attachable = notification.attachable?.let { AttachableDb(it) }
    )

    /**
     * Long.toInt keeps only the low 32 bits, so an attachableId outside the Int range changes
     * value; for example, 4294967297 becomes 1.
     */
    fun toDataEntity() = Notification(
        id = id,
        typename = typename,
        alert = alert,
        attachable = attachable?.toDataEntity(),
        attachableId = attachableId?.toInt(),
        attachableType = attachableType,
        createdAt = createdAt,
        readAt = readAt,
        text = text,
        type = type
    )

    /**
     * Narrows attachableId in the same way as toDataEntity, and converts the attachable only when
     * present.
     */
    fun toDomainEntity() = NotificationsEntity(
        id = id,
        typename = typename,
        alert = alert,
        attachable = attachable?.toDomainEntity(),
        attachableId = attachableId?.toInt(),
        attachableType = attachableType,
        createdAt = createdAt,
        readAt = readAt,
        text = text,
        type = type,
    )
}
