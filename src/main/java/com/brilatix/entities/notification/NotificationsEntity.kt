/*
 * Carries one notification, with every field except id nullable, and converts it into the data
 * layer's Notification together with its attached item.
 */
package com.brilatix.entities.notification

import com.brilatix.app.data.notifications.entities.Notification
import java.io.Serializable

data class NotificationsEntity(
    val id: Long,
    val typename: String?,
    val alert: Int?,
    val attachable: AttachableEntity?,
    val attachableId: Int?,
    val attachableType: String?,
    val createdAt: String?,
    val readAt: String?,
    val text: String?,
    val type: String?
) : Serializable {

    /**
     * The attachable converts through AttachableEntity.toDataEntity, so a null attachable gives a
     * null one; all other values pass through unchanged.
     */
    fun toDataEntity() = Notification(
        id = id,
        typename = typename,
        alert = alert,
        attachable = attachable?.toDataEntity(),
        attachableId = attachableId,
        attachableType = attachableType,
        createdAt = createdAt,
        readAt = readAt,
        text = text,
        type = type
    )

}
