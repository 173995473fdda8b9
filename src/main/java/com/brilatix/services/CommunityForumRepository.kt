/*
 * Declares the community forum's operations: paged posts and replies, the user's profile,
 * categories and acceptances, creating and deleting posts and replies, and email actions. Only
 * loadPosts streams a Resource through an Observable; other reads emit once as Single, and writes
 * without a result return Completable. Creating a reply needs its post uuid, while deletes need
 * only the item's own uuid.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.communityforum.CommunityForumEmailBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity
import com.brilatix.entities.communityforum.CommunityForumProfileEntity
import com.brilatix.entities.communityforum.CommunityForumUpdatePostEmailedStatusBodyEntity
import com.brilatix.entities.communityforum.CommunityForumUpdatePostEmailedStatusResponseEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface CommunityForumRepository {

    /**
     * categoryUuid is nullable, unlike the building uuid and page.
     */
    fun loadPosts(buildingUuid: String, page: Int, categoryUuid: String?): Observable<Resource<List<CommunityForumPostEntity>>>

    fun loadPostReplies(postUuid: String, page: Int) : Single<List<CommunityForumPostReplyEntity>>

    fun loadProfile(): Single<CommunityForumProfileEntity>

    fun loadCategories(): Single<List<CommunityForumCategoryEntity>>

    fun getAcceptances(): Single<List<CommunityForumAcceptancesBodyEntity>>

    fun createPost(post: CommunityForumCreatePostBodyEntity): Single<CommunityForumPostEntity>

    fun createPostReply(reply: CommunityForumCreatePostReplyBodyEntity, postUuid: String): Single<CommunityForumPostReplyEntity>

    fun deletePost(postUuid: String): Completable

    fun deletePostReply(replyUuid: String): Completable

    /**
     * Takes the same entity type that getAcceptances emits, so a value that was read can be sent
     * back.
     */
    fun updateAcceptances(body: CommunityForumAcceptancesBodyEntity): Completable

    fun updateProfile(body: CommunityForumProfileEntity): Completable

    /**
     * Unlike the other updates, this emits a response entity instead of completing empty.
     */
    fun updatePostEmailedStatus(body: CommunityForumUpdatePostEmailedStatusBodyEntity): Single<CommunityForumUpdatePostEmailedStatusResponseEntity>

    fun sendEmail(email: CommunityForumEmailBodyEntity): Completable
}
