/*
 * Holds tracing values read from JSON and turns them into a TracingEntity, passing the first four
 * fields through unchanged.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.TracingEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Tracing(
    @Json(name = "version")
    val version: Int? = 0,
    @Json(name = "startTime")
    val startTime: String? = "",
    @Json(name = "endTime")
    val endTime: String? = "",
    @Json(name = "duration")
    val duration: Long? = 0L,
    @Json(name = "execution")
    val execution: Execution? = null
): Serializable {

    fun toDomainEntity(): TracingEntity {
        // A null execution stays null instead of being converted.
        return TracingEntity(version, startTime, endTime, duration, execution?.toDomainEntity())
    }
}
