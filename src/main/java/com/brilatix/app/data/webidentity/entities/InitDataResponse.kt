/*
 * Holds the session token, user and building read from the init data JSON.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so any missing key still yields an instance.
 */
@JsonClass(generateAdapter = true)
data class InitDataResponse(
    @Json(name = "session_token") val sessionToken: String? = null,
    @Json(name = "user") val user: InitDataResponseUser? = null,
    @Json(name = "building") val building: InitDataResponseBuilding? = null
)
