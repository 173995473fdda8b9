/*
 * Wraps the optional "data" object of a single-route JSON response and maps it to
 * RouteResponseEntity, passing null through when "data" is absent.
 */
package com.brilatix.app.data.shuttle.entities

import com.brilatix.entities.shuttle.RouteResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class RouteResponse(
    @param:Json(name = "data")
    val responseData: RouteResponseData? = null
) : Serializable {

    fun toDomainEntity() = RouteResponseEntity(
        responseData?.toDomainEntity()
    )
}
