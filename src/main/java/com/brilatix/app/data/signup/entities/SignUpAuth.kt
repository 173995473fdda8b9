/*
 * Holds the sign-up auth token and user as received from JSON, both nullable.
 */
package com.brilatix.app.data.signup.entities

import com.brilatix.entities.signup.SignUpAuthEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SignUpAuth(
    @Json(name = "token")
    val token: String?,

    @Json(name = "user")
    val user: SignUpAuthUser?
) : Serializable {
    fun toDomainEntity(): SignUpAuthEntity =
        SignUpAuthEntity(
            token = this.token,
            user = this.user?.toDomainEntity()
        )
}
