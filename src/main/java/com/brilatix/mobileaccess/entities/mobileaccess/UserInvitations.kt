package com.brilatix.mobileaccess.entities.mobileaccess

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Defaults apply only when a key is absent; an explicit JSON null still gives null.
 */
@JsonClass(generateAdapter = true)
data class UserInvitations(@Json(name = "id") val id: Long? = null,
                           @Json(name = "invitationCode") val invitationCode: String? = "",
                           @Json(name = "email") val email: String? = "",
                           @Json(name = "expiration") val expiration: String? = "") : Serializable {
    fun toDomainEntity(): UserInvitationsEntity = UserInvitationsEntity(
            id = id,
            invitationCode = invitationCode,
            email = email,
            expiration = expiration
    )
}
