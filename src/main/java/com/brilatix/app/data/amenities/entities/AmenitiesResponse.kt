/*
 * Models the amenities reply; every field is nullable and defaults to null, so any missing JSON
 * key leaves that property null.
 */
package com.brilatix.app.data.amenities.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AmenitiesResponse(@Json(name = "data") val data: DataAmenities? = null, @Json(name = "total") val total: Int? = null, @Json(name = "count") val count: Int? = null, @Json(name = "paging") val paging: AmenityPaging? = null): Serializable
