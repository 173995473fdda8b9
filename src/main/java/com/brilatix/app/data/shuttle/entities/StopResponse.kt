/*
 * Wraps the JSON object under the "data" key and maps it to StopResponseEntity, passing null
 * through when that key is missing.
 */
package com.brilatix.app.data.shuttle.entities

import com.brilatix.entities.shuttle.StopResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StopResponse(
    @Json(name = "data") val responseData: StopResponseData? = null
) : Serializable {

    fun toDomainEntity() = StopResponseEntity(
        responseData = responseData?.toDomainEntity()
    )
}
