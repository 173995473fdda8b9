/*
 * Holds a nullable time string that toDataEntity copies unchanged into a CustomSchedule.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.CustomSchedule
import java.io.Serializable

data class CustomScheduleEntity(val time: String?)
    : Serializable {

    fun toDataEntity(): CustomSchedule {
        return CustomSchedule(
                time = time
        )
    }
}
