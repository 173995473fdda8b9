/*
 * Holds one path read from JSON, with every property nullable and null by default, and converts it
 * to a PathEntity.
 */
package com.brilatix.app.data.shuttle.entities

import com.brilatix.entities.shuttle.PathEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Path(
    @Json(name = "stops") val stops: List<Stop>? = null,
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "route_id") val routeId: String? = null,
    @Json(name = "active") val active: Boolean? = null,
    @Json(name = "schedule") val schedule: String? = null,
    @Json(name = "hide_details") val hideDetails: Boolean? = null,
    @Json(name = "custom_schedule") val customSchedule: Any? = null
): Serializable {
    fun toDomainEntity(): PathEntity {
        return PathEntity(
            stops = stops?.map { it.toDomainEntity() },
            id = id,
            name = name,
            routeId = routeId,
            active = active,
            schedule = schedule,
            hideDetails = hideDetails,
            customSchedule = customSchedule
        )
    }
}
