/*
 * Route record turned into a Route by mapping each PathEntity through its own toDataEntity and
 * copying the scalar fields.
 */
package com.brilatix.entities.shuttle

import com.brilatix.app.data.shuttle.entities.Route
import java.io.Serializable

data class RouteEntity(val paths: List<PathEntity>?,
                       val id: String?,
                       val name: String?,
                       val description: String?,
                       val status: Int?)
    : Serializable {

    /**
     * A null paths list stays null, and status passes through as the same nullable Int.
     */
    fun toDataEntity(): Route {
        return Route(
                paths = paths?.map { it.toDataEntity() },
                id = id,
                name = name,
                description = description,
                status = status
        )
    }
}
