/*
 * Serializable response message, path, status code and timestamp, all nullable, copied
 * positionally into SignUpResponse unchanged.
 */
package com.brilatix.entities.signup

import com.brilatix.app.data.signup.entities.SignUpResponse
import java.io.Serializable

data class SignUpResponseEntity(
    val message: String?,
    val path: String?,
    val statusCode: Int?,
    val timestamp: String?
) : Serializable {
    fun toDataEntity() =
        SignUpResponse(message, path, statusCode, timestamp)
}
