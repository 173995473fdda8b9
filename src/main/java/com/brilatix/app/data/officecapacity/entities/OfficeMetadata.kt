/*
 * Holds the office capacity metadata read from JSON, with both counts nullable and defaulting to
 * null, and converts it into the domain OfficeMetadataEntity.
 */
package com.brilatix.app.data.officecapacity.entities

import com.brilatix.entities.officecapacity.OfficeMetadataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfficeMetadata(
    @Json(name = "building_capacity") val buildingCapacity: Int? = null,
    @Json(name = "approved_requests_count") val approvedRequestsCount: Int? = null
) : Serializable {

    /**
     * Copies both values across unchanged, nulls included.
     */
    fun toDomainEntity(): OfficeMetadataEntity =
        OfficeMetadataEntity(
            buildingCapacity = buildingCapacity,
            approvedRequestsCount = approvedRequestsCount
        )
}
