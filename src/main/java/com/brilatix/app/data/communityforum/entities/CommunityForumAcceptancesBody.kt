package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * Both fields are nullable, so a missing or null key never fails parsing.
 */
@JsonClass(generateAdapter = true)
data class CommunityForumAcceptancesBody(
    @Json(name = "uuid") val uuid: String? = "",
    @Json(name = "user_id") val userUuid: String? = null
) : Serializable {
    fun toDomainEntity() = CommunityForumAcceptancesBodyEntity(
        uuid = uuid,
        userUuid = userUuid,
    )
}
