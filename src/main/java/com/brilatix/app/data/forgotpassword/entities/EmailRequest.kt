/*
 * Request body carrying a single required email under the key email, convertible to the domain
 * EmailRequestEntity.
 */
package com.brilatix.app.data.forgotpassword.entities

import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class EmailRequest(
        @Json(name = "email") var email: String): Serializable {

    fun toDomainEntity() = EmailRequestEntity(email)
}
