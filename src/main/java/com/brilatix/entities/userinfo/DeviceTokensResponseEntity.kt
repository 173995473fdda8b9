/*
 * Holds a returned device-token record and copies it, nulls included, into DeviceTokensResponse.
 */
package com.brilatix.entities.userinfo

import com.brilatix.app.data.userinfo.entities.DeviceTokensResponse
import java.io.Serializable

data class DeviceTokensResponseEntity(
    val id: Long?,
    val deviceToken: String?,
    val platform: String?,
    val appUuid: String?,
    val userId: Long?,
    val appBrand: String?,
    val arn: String?,
    val enabled: Boolean?,
    val updatedAt: String?,
    val createdAt: String?
) : Serializable {
    /**
     * All ten arguments are positional and many share a type, so reordering either class would
     * still compile but mismatch fields.
     */
    fun toDataEntity(): DeviceTokensResponse =
        DeviceTokensResponse(
            id,
            deviceToken,
            platform,
            appUuid,
            userId,
            appBrand,
            arn,
            enabled,
            updatedAt,
            createdAt
        )
}
