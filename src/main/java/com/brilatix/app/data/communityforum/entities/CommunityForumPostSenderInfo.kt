/*
 * Holds the author details attached to a forum post as read from JSON and turns them into the
 * domain entity. Missing text fields default to empty strings, missing flags to false and uuid to
 * null.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumPostSenderInfoEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommunityForumPostSenderInfo(
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "first_name") val firstName: String? = "",
    @Json(name = "last_name") val lastName: String? = "",
    @Json(name = "email") val email: String? = "",
    @Json(name = "company_name") val companyName: String? = "",
    @Json(name = "avatar_url") val avatarUrl: String? = "",
    @Json(name = "is_contactable") val isContactable: Boolean? = false,
    @Json(name = "is_name_hidden") val isNameHidden: Boolean? = false
) : Serializable {
    /**
     * The arguments are positional, so their order must match the entity's constructor parameters.
     */
    fun toDomainEntity() =
        CommunityForumPostSenderInfoEntity(uuid, firstName, lastName, email, companyName, avatarUrl, isContactable, isNameHidden)
}
