/*
 * Converts an init response, with its user and building, into the data-layer InitDataResponse.
 */
package com.brilatix.entities.webidentity

import com.brilatix.app.data.webidentity.entities.InitDataResponse
import java.io.Serializable

data class InitDataResponseEntity(
    var sessionToken: String? = null,
    val user: InitDataResponseUserEntity?,
    val building: InitDataResponseBuildingEntity?,
) : Serializable {
    /**
     * A null user or building stays null through the safe calls, and sessionToken is copied
     * unchanged.
     */
    fun toDataEntity() = InitDataResponse(
        sessionToken = sessionToken,
        user = user?.toDataEntity(),
        building = building?.toDataEntity()
    )
}
