/*
 * Holds device details as six required strings, each serialized by Moshi under the JSON key given
 * in its Json annotation.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "carrier") var carrier: String,
    @Json(name = "make") var make: String,
    @Json(name = "model") var model: String,
    @Json(name = "ver") var ver: String,
    @Json(name = "os") var os: String,
    @Json(name = "osver") var osver: String,
)
