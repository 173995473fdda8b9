/*
 * Domain form of one invitation; toDataEntity builds the Moshi model from the same four values, so
 * converting there and back yields an equal object.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

import java.io.Serializable

data class UserInvitationsEntity(val id: Long?,
                                 val invitationCode: String?,
                                 val email: String?,
                                 val expiration: String?) : Serializable {
    fun toDataEntity(): UserInvitations = UserInvitations(
            id = id,
            invitationCode = invitationCode,
            email = email,
            expiration = expiration
    )
}
