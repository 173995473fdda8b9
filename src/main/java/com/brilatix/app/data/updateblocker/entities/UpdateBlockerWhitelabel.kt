/*
 * Moshi model for one whitelabel entry with five optional string fields, convertible into the
 * domain UpdateBlockerWhitelabelEntity.
 */
package com.brilatix.app.data.updateblocker.entities

import com.brilatix.entities.updateblocker.UpdateBlockerWhitelabelEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UpdateBlockerWhitelabel(
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "ios_url") val iosUrl: String? = null,
    @Json(name = "android_url") val androidUrl: String? = null,
    @Json(name = "icon_url") val iconUrl: String? = null,
    @Json(name = "brand_identifier") val brandIdentifier: String? = null,
) : Serializable {
    /**
     * Copies every field unchanged, nulls included, so missing JSON values stay null in the domain
     * entity.
     */
    fun toDomainEntity(): UpdateBlockerWhitelabelEntity {
        return UpdateBlockerWhitelabelEntity(
            uuid = uuid,
            iosUrl = iosUrl,
            androidUrl = androidUrl,
            iconUrl = iconUrl,
            brandIdentifier = brandIdentifier,
        )
    }
}
