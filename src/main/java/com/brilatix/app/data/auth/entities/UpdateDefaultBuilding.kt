/*
 * Request body with one required building uuid, sent as default_building_uuid.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateDefaultBuilding(
    @Json(name = "default_building_uuid")
    var defaultBuildingUuid: String
)
