/*
 * Holds one stop as nullable, serializable fields and converts it into the app's Stop type,
 * passing every field unchanged except the custom schedules, which are converted one by one.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.Stop
import java.io.Serializable

data class StopEntity(
    val id: String?,
    val pathId: String?,
    val name: String?,
    val description: String?,
    val latitude: Double?,
    val longitude: Double?,
    val schedule: Any?,
    val customSchedule: List<CustomScheduleEntity>?,
    val vehicles: List<Any>?,
) : Serializable {
    /**
     * A null customSchedule stays null rather than becoming an empty list.
     */
    fun toDataEntity() : Stop {
        return Stop(
            id,
            pathId,
            name,
            description,
            latitude,
            longitude,
            schedule,
            customSchedule?.map { it.toDataEntity() },
            vehicles)
    }

}
