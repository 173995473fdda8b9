package com.brilatix.entities.signup

import com.brilatix.app.data.signup.entities.SignUpRequest
import java.io.Serializable

data class SignUpEntity(
    var email: String? = null,
    var password: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var buildingId: Long? = null,
    var homeBaseBuildingUuid: String? = null,
    var signupType: Int? = null,
    var avatar: String? = null,
    val userInfoUuid: String? = null
) : Serializable {

    /**
     * The building the user signs up in (the same value as homeBaseBuildingUuid).
     */
    var buildingUuid: String?
        get() = homeBaseBuildingUuid
        set(value) {
            homeBaseBuildingUuid = value
        }

    val userUuid: String?
        get() = userInfoUuid

    /**
     * userInfoUuid is never sent in the request; only the other eight fields are copied. Nulls pass
     * through unchanged, and the mutable fields can be filled in step by step before conversion.
     */
    fun toDataEntity() =
        SignUpRequest(
            email = email,
            password = password,
            firstName = firstName,
            lastName = lastName,
            buildingId = buildingId,
            buildingUuid = homeBaseBuildingUuid,
            userTypeId = signupType,
            avatarUrl = avatar
        )
}
