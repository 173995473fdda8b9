/*
 * Wraps the optional "data" object of a route-list JSON response and maps it to
 * RoutesResponseEntity, passing null through when "data" is absent.
 */
package com.brilatix.app.data.shuttle.entities

import com.brilatix.entities.shuttle.RoutesResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class RoutesResponse(
    @param:Json(name = "data")
    val responseData: RoutesResponseData? = null
) : Serializable {

    fun toDomainEntity() = RoutesResponseEntity(
        responseData?.toDomainEntity()
    )
}
