package com.brilatix.entities.amenities

import java.io.Serializable

/**
 * A category of amenities with the amenities it holds.
 */
data class AmenityCategoryEntity(
    val uuid: String? = null,
    val name: String? = null,
    val categoryWeight: Int? = null,
    val typename: String? = null,
    val amenities: List<AmenityEntity>? = null
) : Serializable
