/*
 * Carries one forum post reply as nullable, serializable fields and maps it onto
 * CommunityForumPostReply.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumPostReply

import java.io.Serializable

data class CommunityForumPostReplyEntity(
    val id: Long?,
    val uuid: String?,
    val senderUuid: String?,
    val postId: Long?,
    val body: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
    val senderInfo: CommunityForumPostSenderInfoEntity?
): Serializable {
    fun toDataEntity(): CommunityForumPostReply {
        // Arguments are positional, so their order must match that constructor's; a null
        // senderInfo gives null instead of a mapped sender.
        return CommunityForumPostReply(
            id, uuid, senderUuid, postId, body, createdAt,
            updatedAt, deletedAt, senderInfo?.toDataEntity()
        )
    }
}
