/*
 * Holds the buildings list nested under data; a missing key leaves it null.
 */
package com.brilatix.app.data.buildings.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class BuildingDataContent(
	@Json(name = "buildings")
	val buildings: List<Building>? = null,
) : Serializable
