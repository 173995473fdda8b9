/*
 * A page of post replies with previous and next links and a count, which toDataEntity maps into
 * CommunityForumPostRepliesResponse.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumPostRepliesResponse
import java.io.Serializable

data class CommunityForumPostRepliesResponseEntity(
    val data: List<CommunityForumPostReplyEntity>?,
    val previous: String?,
    val next: String?,
    val count: Int? = 0
): Serializable {
    fun toDataEntity() = CommunityForumPostRepliesResponse(
        data = data?.map { it.toDataEntity() },
        previous = previous,
        next = next,
        count = count
    )
}
