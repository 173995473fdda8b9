/*
 * Holds one notification parsed from JSON by Moshi under the annotated key names, with an optional
 * nested Attachable, and maps it to the domain NotificationsEntity. Only id is required; absent
 * keys default to 0 for the Int properties, an empty string for the String ones and null for
 * attachable.
 */
package com.brilatix.app.data.notifications.entities

import com.brilatix.entities.notification.NotificationsEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Notification(
    @Json(name = "id")
    var id: Long,

    @Json(name = "__typename")
    var typename: String? = "",

    @Json(name = "alert")
    var alert: Int? = 0,

    @Json(name = "attachable")
    var attachable: Attachable? = null,

    @Json(name = "attachable_id")
    var attachableId: Int? = 0,

    @Json(name = "attachable_type")
    var attachableType: String? = "",

    @Json(name = "created_at")
    var createdAt: String? = "",

    @Json(name = "read_at")
    var readAt: String? = "",

    @Json(name = "text")
    var text: String? = "",

    @Json(name = "type")
    var type: String? = ""

) : Serializable {
    /**
     * Arguments are passed positionally in declaration order; attachable is converted only when
     * present.
     */
    fun toDomainEntity(): NotificationsEntity {
        return NotificationsEntity(
            id,
            typename,
            alert,
            attachable?.toDomainEntity(),
            attachableId,
            attachableType,
            createdAt,
            readAt,
            text,
            type
        )
    }

}
