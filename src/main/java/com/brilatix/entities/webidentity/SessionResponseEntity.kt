/*
 * Converting to SessionResponse chains through SessionDataEntity and SessionEntity, and a null at
 * either level stays null from there down.
 */
package com.brilatix.entities.webidentity

import com.brilatix.app.data.webidentity.entities.SessionResponse
import java.io.Serializable

data class SessionResponseEntity(
    val sessionData: SessionDataEntity?
) : Serializable {

    fun toDataEntity() = SessionResponse(
        sessionData = sessionData?.toDataEntity()
    )
}
