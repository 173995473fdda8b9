/*
 * Carries home content tracing details and maps them one to one onto the data-layer Tracing.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.Tracing
import java.io.Serializable

data class TracingEntity (
    val version: Int?,
    val startTime: String?,
    val endTime: String?,
    val duration: Long?,
    val execution: ExecutionEntity?
) : Serializable {

    fun toDataEntity(): Tracing {
        // The nested execution is converted by its own toDataEntity, and a null one stays null.
        return Tracing(
            version = version,
            startTime = startTime,
            endTime = endTime,
            duration = duration,
            execution = execution?.toDataEntity()
        )
    }
}
