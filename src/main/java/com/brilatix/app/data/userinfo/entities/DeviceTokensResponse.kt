/*
 * Models the server's device token record, with every field nullable and defaulting to null, and
 * maps it field for field onto DeviceTokensResponseEntity.
 */
package com.brilatix.app.data.userinfo.entities

import com.brilatix.entities.userinfo.DeviceTokensResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DeviceTokensResponse(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "device_token") val deviceToken: String? = null,
    @Json(name = "platform") val platform: String? = null,
    @Json(name = "app_uuid") val appUuid: String? = null,
    @Json(name = "user_id") val userId: Long? = null,
    @Json(name = "app_brand") val appBrand: String? = null,
    @Json(name = "arn") val arn: String? = null,
    @Json(name = "enabled") val enabled: Boolean? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
) : Serializable {

    /**
     * Copies all ten fields with no conversion, so createdAt and updatedAt stay as the raw strings
     * read from JSON, enabled stays a nullable Boolean, and absent keys stay null.
     */
    fun toDomainEntity(): DeviceTokensResponseEntity =
        DeviceTokensResponseEntity(
            id = id,
            deviceToken = deviceToken,
            platform = platform,
            appUuid = appUuid,
            userId = userId,
            appBrand = appBrand,
            arn = arn,
            enabled = enabled,
            updatedAt = updatedAt,
            createdAt = createdAt,
        )
}
