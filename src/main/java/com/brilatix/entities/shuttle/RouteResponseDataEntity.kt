/*
 * Holds an optional RouteEntity; conversion goes through RouteEntity.toDataEntity, and a null
 * route stays null.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.RouteResponseData
import java.io.Serializable

data class RouteResponseDataEntity(val route: RouteEntity?)
    : Serializable {

    fun toDataEntity(): RouteResponseData {
        return RouteResponseData(
                route = route?.toDataEntity()
        )
    }
}
