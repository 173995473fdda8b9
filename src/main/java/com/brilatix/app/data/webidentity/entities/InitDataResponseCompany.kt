/*
 * Holds a company's uuid and name, both optional and null when absent from JSON.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitDataResponseCompany(
  @Json(name = "uuid") val uuid: String? = null,
  @Json(name = "name") val name: String? = null
)
