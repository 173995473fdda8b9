/*
 * Holds the optional "routes" array read by Moshi and maps each Route to its domain form, keeping
 * null rather than an empty list when absent.
 */
package com.brilatix.app.data.shuttle.entities

import com.brilatix.entities.shuttle.RoutesResponseDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class RoutesResponseData(
    @param:Json(name = "routes")
    val routes: List<Route>? = null
) : Serializable {

    fun toDomainEntity() = RoutesResponseDataEntity(routes?.map { it.toDomainEntity() })
}
