/*
 * Wraps the stop under the "stop" key and maps it to the domain StopResponseDataEntity, keeping
 * null when no stop is present.
 */
package com.brilatix.app.data.shuttle.entities

import com.brilatix.entities.shuttle.StopResponseDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StopResponseData(
    @Json(name = "stop") val stop: Stop? = null
) : Serializable {

    fun toDomainEntity() = StopResponseDataEntity(
        stop = stop?.toDomainEntity())
}
