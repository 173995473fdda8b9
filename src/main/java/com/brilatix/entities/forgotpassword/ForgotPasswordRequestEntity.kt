/*
 * Carries a reset code, an email and a new password, and converts them into the data-layer
 * ForgotPasswordRequest in that same field order.
 */
package com.brilatix.entities.forgotpassword

import com.brilatix.app.data.forgotpassword.entities.ForgotPasswordRequest
import java.io.Serializable

data class ForgotPasswordRequestEntity(
    val code: Int,
    val email: String,
    val newPassword: String,
) : Serializable {

    fun toDataEntity(): ForgotPasswordRequest {
        return ForgotPasswordRequest(code, email, newPassword)
    }
}
