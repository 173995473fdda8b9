/*
 * Holds the optional "route" object read by Moshi and converts it with Route's own mapper, keeping
 * null when the key was absent.
 */
package com.brilatix.app.data.shuttle.entities

import com.brilatix.entities.shuttle.RouteResponseDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class RouteResponseData(
    @param:Json(name = "route")
    val route: Route? = null
) : Serializable {

    fun toDomainEntity() = RouteResponseDataEntity(route?.toDomainEntity())
}
