/*
 * Models one amenity from JSON and maps it to the domain AmenityEntity. Most fields default to
 * null when the key is absent, but the cta fields and attachableType default to an empty string
 * and attachableId to 0. An explicit JSON null still yields null.
 */
package com.brilatix.app.data.amenities.entities

import com.brilatix.app.data.homecontent.entities.Attachable
import com.brilatix.entities.amenities.AmenityEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Amenity(
    @Json(name = "amenity_uuid") val uuid: String? = null,
    @Json(name = "amenity_name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "amenity_weight") val amenityWeight: Int? = null,
    @Json(name = "user_rating") val userRating: Int? = null,
    @Json(name = "cta_url") val ctaUrl: String? = "",
    @Json(name = "cta_label") val ctaLabel: String? = "",
    @Json(name = "attachable_type") val attachableType: String? = "",
    @Json(name = "attachable_id") val attachableId: Long? = 0,
    @Json(name = "attachable") val attachable: Attachable? = null
) : Serializable {
    /**
     * Passes the fields by position in declaration order, converting the nested attachable only
     * when it is present.
     */
    fun toDomainEntity() = AmenityEntity(
        uuid,
        name,
        description,
        imageUrl,
        amenityWeight,
        userRating,
        ctaUrl,
        ctaLabel,
        attachableType,
        attachableId,
        attachable?.toDomainEntity()
    )
}
