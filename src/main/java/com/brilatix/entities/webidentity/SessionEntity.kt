/*
 * Copies a single session token unchanged into the data-layer Session.
 */
package com.brilatix.entities.webidentity

import com.brilatix.app.data.webidentity.entities.Session
import java.io.Serializable

data class SessionEntity(
    val token: String?
) : Serializable {

    fun toDataEntity() = Session(
        token = token
    )
}
