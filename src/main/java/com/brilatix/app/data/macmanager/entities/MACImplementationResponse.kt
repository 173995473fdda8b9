/*
 * Maps a JSON object with snake_case keys onto five nullable properties, each defaulting to null
 * so that absent keys leave it null; Serializable lets instances be passed where Java
 * serialization is used.
 */
package com.brilatix.app.data.macmanager.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MACImplementationResponse(
    @Json(name = "enabled") val enabled: Int? = null,
    @Json(name = "integration_name") val integrationName: String? = null,
    @Json(name = "app_name") val appName: String? = null,
    @Json(name = "app_key") val appKey: String? = null,
    @Json(name = "ui_metadata") val uiMetadata: MobileAccessCredentialingMetadata? = null,
    ) : Serializable
