/*
 * Holds five required string fields of a context record, each read and written by Moshi under the
 * snake_case or short JSON key in its annotation.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Context(
    @Json(name = "user_uuid") var userUUID: String,
    @Json(name = "building_uuid") var buildingUUID: String,
    @Json(name = "app_uuid") var appUUID: String,
    @Json(name = "appver") var appver: String,
    @Json(name = "appwl") var appwl: String,
)
