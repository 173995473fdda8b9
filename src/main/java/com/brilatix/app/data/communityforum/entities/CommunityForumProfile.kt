/*
 * Holds a community forum profile as it appears in JSON, with snake_case keys mapped to
 * properties. Every property is nullable, and a key left out of the JSON falls back to an empty
 * string or false.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumProfileEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommunityForumProfile(
    @Json(name = "first_name")
    val firstName: String? = "",

    @Json(name = "last_name")
    val lastName: String? = "",

    @Json(name = "email")
    val email: String? = "",

    @Json(name = "avatar_url")
    val avatarUrl: String? = "",

    @Json(name = "is_name_hidden")
    val isNameHidden: Boolean? = false,

    @Json(name = "is_contactable")
    val isContactable: Boolean? = false
) : Serializable {

    /**
     * Copies each property unchanged, so a null read from an explicit JSON null reaches the domain
     * entity as null rather than as the default.
     */
    fun toDomainEntity() = CommunityForumProfileEntity(
        firstName = firstName,
        lastName = lastName,
        email = email,
        avatarUrl = avatarUrl,
        isNameHidden = isNameHidden,
        isContactable = isContactable
    )
}
