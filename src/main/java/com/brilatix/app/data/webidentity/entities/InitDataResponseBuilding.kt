/*
 * Describes the building in the init data response: its name, identifier, address parts, country
 * code and optional theme.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitDataResponseBuilding(
    @Json(name = "name") val name: String? = null,
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "address_1") val address1: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "administrative_area_1") val administrativeArea1: String? = null,
    @Json(name = "country_code") val countryCode: String? = null,
    @Json(name = "theme") val theme: InitDataResponseTheme? = null
)
