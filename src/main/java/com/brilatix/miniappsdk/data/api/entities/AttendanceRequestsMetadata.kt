/*
 * Network model for attendance request metadata that maps the snake_case keys building_capacity
 * and approved_requests_count to nullable Int properties.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.brilatix.miniappsdk.entities.AttendanceRequestsMetadataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AttendanceRequestsMetadata(
    @Json(name = "building_capacity")
    var buildingCapacity: Int?,
    @Json(name = "approved_requests_count")
    var approvedRequestsCount: Int?
) : Serializable {
    /**
     * Copies both counts unchanged into the domain entity, nulls included.
     */
    fun toDomainEntity() = AttendanceRequestsMetadataEntity(
        buildingCapacity = buildingCapacity,
        approvedRequestsCount = approvedRequestsCount
    )
}
