/*
 * Moshi model for a user object in a JSON response: four optional string fields and a nested
 * company, each defaulting to null when absent.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitDataResponseUser(
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "company") val company: InitDataResponseCompany? = null
)
