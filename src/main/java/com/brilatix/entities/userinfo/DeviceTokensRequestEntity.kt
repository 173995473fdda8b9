/*
 * Holds device-token request fields and copies them into DeviceTokensRequest.
 */
package com.brilatix.entities.userinfo

import com.brilatix.app.data.userinfo.entities.DeviceTokensRequest
import java.io.Serializable

data class DeviceTokensRequestEntity(
    val deviceToken: String?,
    val platform: String? = "android",
    val appUuid: String?
) : Serializable {
    /**
     * The "android" platform default applies only when the argument is omitted, so an explicit
     * null is passed on as null.
     */
    fun toDataEntity(): DeviceTokensRequest =
        DeviceTokensRequest(
            deviceToken,
            platform,
            appUuid
        )
}
