/*
 * Holds an optional list of RouteEntity and converts each one in order to a Route; a null list
 * stays null.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.RoutesResponseData
import java.io.Serializable

data class RoutesResponseDataEntity(val routes: List<RouteEntity>?)
    : Serializable {

    fun toDataEntity(): RoutesResponseData {
        return RoutesResponseData(
                routes = routes?.map { it.toDataEntity() }
        )
    }
}
