/*
 * Wraps an optional session and converts it to SessionData, passing null through when the session
 * is absent.
 */
package com.brilatix.entities.webidentity

import com.brilatix.app.data.webidentity.entities.SessionData
import java.io.Serializable

data class SessionDataEntity(
    val session : SessionEntity?
) : Serializable {

    fun toDataEntity() = SessionData(
        session = session?.toDataEntity()
    )
}
