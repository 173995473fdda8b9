/*
 * Describes one content item of a category as Moshi reads it. The @Json annotations map snake_case
 * keys onto camelCase properties, and the class converts itself into a CategoryInfoEntity. Every
 * property is nullable, and all except uuid declare a default, so Kotlin callers must supply only
 * uuid.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CategoryInfo(
    @Json(name = "uuid")
    val uuid: String?,

    @Json(name = "active")
    val active: Boolean? = false,

    @Json(name = "type")
    val type: String? = "",

    @Json(name = "title")
    val title: String? = "",

    @Json(name = "subtitle")
    val subTitle: String? = "",

    @Json(name = "description_title")
    val descriptionTitle: String? = "",

    @Json(name = "image_url")
    val imageUrl: String? = "",

    @Json(name = "start_at")
    val startAt: String? = "",

    @Json(name = "rsvp_enabled")
    val rsvpEnabled: Boolean? = false,

    @Json(name = "message")
    val message: String? = ""
) : Serializable {

    /**
     * Arguments are passed by position, so their order must follow CategoryInfoEntity's parameter
     * order.
     */
    fun toDomainEntity(): CategoryInfoEntity = CategoryInfoEntity(
        uuid,
        active,
        type,
        title,
        subTitle,
        descriptionTitle,
        imageUrl,
        startAt,
        rsvpEnabled,
        message
    )
}
