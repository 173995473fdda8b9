/*
 * Serializable token and user pair, converted into SignUpAuth; a null user stays null.
 */
package com.brilatix.entities.signup

import com.brilatix.app.data.signup.entities.SignUpAuth
import java.io.Serializable

data class SignUpAuthEntity(
    val token: String?,
    val user: SignUpAuthUserEntity?
) : Serializable {
    fun toDataEntity() =
        SignUpAuth(token, user?.toDataEntity())
}
