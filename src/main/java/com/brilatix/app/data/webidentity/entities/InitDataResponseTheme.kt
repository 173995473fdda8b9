/*
 * Holds a theme's primary1 and primary2 strings, each null when absent from JSON.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitDataResponseTheme(
  @Json(name = "primary1") val primary1: String? = null,
  @Json(name = "primary2") val primary2: String? = null
)
