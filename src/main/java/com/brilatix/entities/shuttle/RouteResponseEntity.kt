/*
 * Outer wrapper for a single-route response; toDataEntity converts the nested data, which converts
 * the route and its paths.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.RouteResponse
import java.io.Serializable

data class RouteResponseEntity(val responseData: RouteResponseDataEntity?)
    : Serializable {

    fun toDataEntity(): RouteResponse {
        return RouteResponse(
                responseData = responseData?.toDataEntity()
        )
    }
}
