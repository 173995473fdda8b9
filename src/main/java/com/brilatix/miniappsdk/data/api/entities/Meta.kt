/*
 * Groups a Context, a Device and a MiniApp under the JSON keys context, device and miniapp.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Meta (
    @Json(name = "context")
    var context: Context,
    @Json(name = "device")
    var device: Device,
    @Json(name = "miniapp")
    var miniApp: MiniApp
)
