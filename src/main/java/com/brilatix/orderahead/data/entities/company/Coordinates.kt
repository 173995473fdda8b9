package com.brilatix.orderahead.data.entities.company

import com.brilatix.orderahead.entities.company.CoordinatesEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Both fields default to null, so a JSON object missing either key still deserializes; the list is
 * passed through without checking its length.
 */
@JsonClass(generateAdapter = true)
data class Coordinates(
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "coordinates")
    val coordinates: List<Double>? = null
) : Serializable {

    /**
     * Passes type and coordinates straight across with no conversion or null check.
     */
    fun toDomainEntity(): CoordinatesEntity {
        return CoordinatesEntity(
            type,
            coordinates
        )
    }
}
