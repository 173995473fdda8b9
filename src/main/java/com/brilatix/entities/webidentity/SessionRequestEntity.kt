/*
 * Request naming a building by uuid, converted to the data-layer SessionRequest, where
 * buildingUuid defaults to null.
 */
package com.brilatix.entities.webidentity

import com.brilatix.app.data.webidentity.entities.SessionRequest
import java.io.Serializable

data class SessionRequestEntity(
    var buildingUuid: String? = null
) : Serializable {

    fun toDataEntity() = SessionRequest(
        buildingUuid = buildingUuid
    )
}
