package com.brilatix.app.data.signup.entities

import com.brilatix.entities.signup.SignUpEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Defaults of null let callers name only the fields they have, e.g. SignUpRequest(email = e,
 * password = p).
 */
@JsonClass(generateAdapter = true)
data class SignUpRequest(
    @Json(name = "email")        val email: String? = null,
    @Json(name = "password")     val password: String? = null,
    @Json(name = "first_name")   val firstName: String? = null,
    @Json(name = "last_name")    val lastName: String? = null,
    @Json(name = "building_id") val buildingId: Long? = null,
    @Json(name = "building_uuid") val buildingUuid: String? = null,
    @Json(name = "user_type_id") val userTypeId: Int? = null,
    @Json(name = "avatar_url")   val avatarUrl: String? = null
) : Serializable {

    /**
     * Positional arguments must follow SignUpEntity's constructor order; buildingId and
     * buildingUuid differ in type, but same-typed string fields would swap silently.
     */
    fun toDomainEntity(): SignUpEntity =
        SignUpEntity(
            email, password, firstName, lastName, buildingId, buildingUuid, userTypeId, avatarUrl
        )
}
