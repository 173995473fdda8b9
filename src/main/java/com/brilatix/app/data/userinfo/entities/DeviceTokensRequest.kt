/*
 * Holds the device token registration fields sent as JSON under snake_case keys, and copies them
 * unchanged into the domain DeviceTokensRequestEntity.
 */
package com.brilatix.app.data.userinfo.entities

import com.brilatix.entities.userinfo.DeviceTokensRequestEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DeviceTokensRequest(
    @Json(name = "device_token") val deviceToken: String? = null,
    @Json(name = "platform") val platform: String? = null,
    @Json(name = "app_uuid") val appUuid: String? = null,
) : Serializable {

    /**
     * Passes every field through as is, so a null or absent value stays null in the entity.
     */
    fun toDomainEntity(): DeviceTokensRequestEntity =
        DeviceTokensRequestEntity(
            deviceToken = deviceToken,
            platform = platform,
            appUuid = appUuid
        )
}
