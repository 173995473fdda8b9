package com.brilatix.entities.amenities

import com.brilatix.entities.homecontent.AttachableEntity
import java.io.Serializable

/**
 * An amenity of the building, as the amenities screens show it.
 */
data class AmenityEntity(
    val uuid: String? = null,
    val name: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val amenityWeight: Int? = null,
    val userRating: Int? = null,
    val ctaUrl: String? = "",
    val ctaLabel: String? = "",
    val attachableType: String? = "",
    val attachableId: Long? = 0,
    val attachable: AttachableEntity? = null
) : Serializable
