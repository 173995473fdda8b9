/*
 * Holds the top-level response envelope, whose data object carries the building list.
 */
package com.brilatix.app.data.buildings.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class BuildingData(
	@Json(name = "data")
	val data: BuildingDataContent? = null,
) : Serializable
