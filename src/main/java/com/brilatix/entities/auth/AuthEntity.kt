/*
 * Pairs an optional user with an optional token and converts both into the data-layer Auth.
 */
package com.brilatix.entities.auth

import com.brilatix.app.data.auth.entities.Auth
import java.io.Serializable

data class AuthEntity(
    val user: UserAuthEntity?,
    val token: String?
) : Serializable {
    fun toDataEntity() = Auth(user = user?.toDataEntity(), token = token)
}
