/*
 * Top-level response wrapper whose "data" object becomes responseData and is converted into the
 * app's StopResponse.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.StopResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StopResponseEntity(
    @Json(name = "data") val responseData: StopResponseDataEntity? = null
) : Serializable {
    /**
     * A null responseData gives a StopResponse holding null.
     */
    fun toDataEntity(): StopResponse {
        return StopResponse(responseData?.toDataEntity())
    }
}
