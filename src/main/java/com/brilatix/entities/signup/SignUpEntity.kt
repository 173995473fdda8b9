package com.brilatix.entities.signup

import com.brilatix.app.data.signup.entities.SignUpRequest
import java.io.Serializable

data class SignUpEntity(
    var email: String? = null,
    var password: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var buildingId: Long? = null,
    var buildingUuid: String? = null,
    var userTypeId: Int? = null,
    var avatarUrl: String? = null,
    val userUuid: String? = null
) : Serializable {
    /**
     * userUuid is never sent in the request; only the other eight fields are copied. Nulls pass
     * through unchanged, and the mutable fields can be filled in step by step before conversion.
     */
    fun toDataEntity() =
        SignUpRequest(
            email = email,
            password = password,
            firstName = firstName,
            lastName = lastName,
            buildingId = buildingId,
            buildingUuid = buildingUuid,
            userTypeId = userTypeId,
            avatarUrl = avatarUrl
        )
}
