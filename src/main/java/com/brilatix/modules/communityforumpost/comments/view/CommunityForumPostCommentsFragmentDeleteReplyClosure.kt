/*
 * Predicate that accepts a reply entity only when its uuid equals the reply uuid given at
 * construction.
 */
package com.brilatix.modules.communityforumpost.comments.view

import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity

import java.util.function.Predicate

internal class CommunityForumPostCommentsFragmentDeleteReplyClosure<T>(private val replyUuid: String) : Predicate<CommunityForumPostReplyEntity> {

    override fun test(entity: CommunityForumPostReplyEntity) =
            entity.uuid == replyUuid
}
