/*
 * Wraps an email address and converts it to the data-layer EmailRequest for sending.
 */
package com.brilatix.entities.forgotpassword

import com.brilatix.app.data.forgotpassword.entities.EmailRequest
import java.io.Serializable

data class EmailRequestEntity(
    val email: String,
) : Serializable {

    fun toDataEntity(): EmailRequest {
        return EmailRequest(email)
    }
}
