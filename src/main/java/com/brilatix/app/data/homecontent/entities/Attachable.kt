package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.AttachableEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * With generateAdapter set, Moshi serializes this class through AttachableJsonAdapter, so any
 * field added here also needs its key in that adapter's options, when branches and toJson.
 */
@JsonClass(generateAdapter = true)
data class Attachable(
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "start_at") val startAt: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "duration") val duration: Long? = null,
    @Json(name = "subtitle") val subtitle: String? = null,
    @Json(name = "price") val price: Int? = null,
    @Json(name = "end_at") val endAt: String? = null,
    @Json(name = "rsvp_enabled") val rsvpEnabled: Boolean? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "description_title") val descriptionTitle: String? = null,
) : Serializable{

    fun toDomainEntity(): AttachableEntity {
        // Copies every field across unchanged, so start_at and end_at stay raw strings and absent
        // values stay null in the entity.
        return AttachableEntity(
            uuid = uuid,
            title = title,
            name = name,
            imageUrl = imageUrl,
            startAt = startAt,
            type = type,
            description = description,
            duration = duration,
            subtitle = subtitle,
            price = price,
            endAt = endAt,
            rsvpEnabled = rsvpEnabled,
            status = status,
            descriptionTitle = descriptionTitle
        )
    }
}
