/*
 * Holds one page of forum posts as read from JSON, with the current, previous and next paging
 * markers and a total count, and turns it into the domain entity.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumPostResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommunityForumPostResponse(
    @Json(name = "data") val data: List<CommunityForumPost>? = null,
    @Json(name = "current") val current: String? = "",
    @Json(name = "previous") val previous: String? = "",
    @Json(name = "next") val next: String? = "",
    @Json(name = "count") val count: Int? = 0
) : Serializable {
    fun toDomainEntity() = CommunityForumPostResponseEntity(
        data = data?.map { it.toDomainEntity() },
        current = current,
        previous = previous,
        next = next,
        count = count
    )
}
