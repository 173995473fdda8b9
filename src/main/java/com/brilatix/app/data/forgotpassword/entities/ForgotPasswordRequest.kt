/*
 * Request body for setting a new password from an integer code, the email and the new password.
 * These are serialized under code, email and new_password, and the class converts to
 * ForgotPasswordRequestEntity.
 */
package com.brilatix.app.data.forgotpassword.entities

import com.brilatix.entities.forgotpassword.ForgotPasswordRequestEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ForgotPasswordRequest(
        @Json(name = "code") var code: Int,
        @Json(name = "email") var email: String,
        @Json(name = "new_password") var newPassword: String): Serializable {

    fun toDomainEntity() = ForgotPasswordRequestEntity(code, email, newPassword)
}
