package com.brilatix.app.data.preferences.entities

import com.brilatix.entities.preferences.PreferencesEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * Only id is required in JSON; a missing title or description becomes an empty string, while a
 * missing building or enabled flag stays null.
 */
@JsonClass(generateAdapter = true)
data class Preferences(
        @Json(name = "id") var id: Long,
        @Json(name = "building_id") var buildingId: Long? = null,
        @Json(name = "is_enabled") var isEnabled: Boolean? = null,
        @Json(name = "title") var title: String? = "",
        @Json(name = "description") var description: String? = "",
) : Serializable {
        fun toDomainEntity(): PreferencesEntity = PreferencesEntity(
                id, buildingId, isEnabled, title, description
        )
}
