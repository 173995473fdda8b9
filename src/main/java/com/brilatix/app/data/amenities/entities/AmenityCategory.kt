/*
 * Moshi data model for an amenity category as it appears in JSON. Every field is nullable and
 * defaults to null, and the model converts itself, with its nested amenities, into the domain
 * entity.
 */
package com.brilatix.app.data.amenities.entities

import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AmenityCategory(
        @Json(name = "category_uuid")
        val uuid: String? = null,
        @Json(name = "category_name")
        val name: String? = null,
        @Json(name = "category_weight")
        val categoryWeight: Int? = null,
        @Json(name = "typename")
        val typename: String? = null,
        @Json(name = "amenities")
        val amenities: List<Amenity>? = null
) : Serializable {

        /**
         * Copies the fields by position into the domain entity. A null amenities list stays null
         * instead of becoming an empty list.
         */
        fun toDomainEntity(): AmenityCategoryEntity {
                return AmenityCategoryEntity(
                        uuid,
                        name,
                        categoryWeight,
                        typename,
                        amenities?.map(Amenity::toDomainEntity)
                )
        }
}
