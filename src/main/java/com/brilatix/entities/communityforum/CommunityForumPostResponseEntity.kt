/*
 * Wraps a page of forum posts with current, previous and next page values and a count, and maps
 * the page to CommunityForumPostResponse.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumPostResponse

import java.io.Serializable

data class CommunityForumPostResponseEntity(
    val data: List<CommunityForumPostEntity>?,
    val current: String?,
    val previous: String?,
    val next: String?,
    val count: Int? = 0
) : Serializable {
    fun toDataEntity(): CommunityForumPostResponse {
        // A null list stays null; otherwise each post is mapped in its original order.
        return CommunityForumPostResponse(
            data?.map { it.toDataEntity() },
            current,
            previous,
            next,
            count
        )
    }
}
