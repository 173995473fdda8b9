/*
 * Serializable path description whose toDataEntity maps each StopEntity to its data form and
 * copies the remaining fields as they are.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.Path
import java.io.Serializable

/**
 * customSchedule is typed Any? and passed through without conversion, so CustomScheduleEntity is
 * not applied to it here.
 */
data class PathEntity(val stops: List<StopEntity>?,
                      val id: String?,
                      val name: String?,
                      val routeId: String?,
                      val active: Boolean?,
                      val schedule: String?,
                      val hideDetails: Boolean?,
                      val customSchedule: Any?)
    : Serializable {

    /**
     * A null stops list stays null, an empty list gives an empty list, and map keeps the order of
     * the stops.
     */
    fun toDataEntity(): Path {
        return Path(
                stops = stops?.map { it.toDataEntity() },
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
