/*
 * Holds one page of post replies with previous and next links and a count, and converts the page
 * and each reply to domain entities.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumPostRepliesResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommunityForumPostRepliesResponse(
    @Json(name = "data")
    val data: List<CommunityForumPostReply>? = null,

    @Json(name = "previous")
    val previous: String? = "",

    @Json(name = "next")
    val next: String? = "",

    @Json(name = "count")
    val count: Int? = 0
): Serializable {
    /**
     * A missing or null data list stays null and does not become an empty list.
     */
    fun toDomainEntity() = CommunityForumPostRepliesResponseEntity(
        data?.map { it.toDomainEntity() },
        previous,
        next,
        count
    )
}
