/*
 * Holds an SSO authentication reply of email, uuid and token, each optional and null by default,
 * and maps them in that order to SsoAuthenticateEntity.
 */
package com.brilatix.app.data.sso.entities

import com.brilatix.entities.sso.SsoAuthenticateEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SsoAuthenticate(
    @Json(name = "email") val email: String? = null,
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "token") val token: String? = null
) : Serializable {
    fun toDomainEntity(): SsoAuthenticateEntity = SsoAuthenticateEntity(
            email,
            uuid,
            token
    )
}
