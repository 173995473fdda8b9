/*
 * A serializable forum post with nested sender info and category; toDataEntity converts both
 * nested entities through their own toDataEntity methods and passes every other field through
 * unchanged.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumPost
import java.io.Serializable

data class CommunityForumPostEntity(
    val uuid: String?,
    val senderInfo: CommunityForumPostSenderInfoEntity?,
    val createdAt: String?,
    val categoryId: Long?,
    val body: String?,
    val subject: String?,
    val replyCount: Int?,
    val category: CommunityForumCategoryEntity?,
    val emailedAt: String?
): Serializable {
    fun toDataEntity() = CommunityForumPost(
        uuid = uuid,
        senderInfo = senderInfo?.toDataEntity(),
        createdAt = createdAt,
        categoryId = categoryId,
        replyCount = replyCount,
        body = body,
        subject = subject,
        category = category?.toDataEntity(),
        emailedAt = emailedAt,
    )
}
