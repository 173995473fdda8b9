/*
 * Wraps the optional "stop" JSON object and maps it to StopResponseData through StopEntity's own
 * conversion.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.StopResponseData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StopResponseDataEntity(
    @Json(name = "stop") val stop: StopEntity? = null
) : Serializable {
    /**
     * A missing stop yields a StopResponseData holding null.
     */
    fun toDataEntity() : StopResponseData {
        return StopResponseData(stop?.toDataEntity())
    }
}
