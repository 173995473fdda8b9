/*
 * Serializable record of a signed-up user's fields, all nullable, that maps one-to-one onto
 * SignUpAuthUser.
 */
package com.brilatix.entities.signup

import com.brilatix.app.data.signup.entities.SignUpAuthUser
import java.io.Serializable

data class SignUpAuthUserEntity(
    val avatarUrl: String?,
    val confirmed: Boolean?,
    val createdAt: String?,
    val email: String?,
    val firstName: String?,
    val heroImageUrl: String?,
    val id: Long?,
    val lastName: String?,
    val password: String?,
    val signUpAppBrand: String?,
    val slug: String?,
    val test: Boolean?,
    val updatedAt: String?,
    val uuid: String?
) : Serializable {
    /**
     * Passes all fourteen fields positionally in declaration order, nulls included, so reordering
     * either class's parameters can swap same-typed values such as the String fields without a
     * compile error.
     */
    fun toDataEntity() =
        SignUpAuthUser(
            avatarUrl,
            confirmed,
            createdAt,
            email,
            firstName,
            heroImageUrl,
            id,
            lastName,
            password,
            signUpAppBrand,
            slug,
            test,
            updatedAt,
            uuid
        )
}
