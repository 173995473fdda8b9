/*
 * Implements the forum repository on top of the Retrofit API service and maps each response to a
 * domain entity. Posts are listed through a NetworkBoundResource whose binder fetches one page and
 * turns an empty page into a dedicated exception, which surfaces as a stream error. All other
 * calls are single requests that map their result, subscribe on the io scheduler and deliver on
 * the Android main thread. Pages are zero-based, with DEFAULT_LIMIT items per page.
 */
package com.brilatix.app.data.communityforum.repositories

import com.brilatix.app.data.communityforum.entities.CommunityForumPostRequest
import com.brilatix.app.data.communityforum.services.CommunityForumApiService
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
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
import com.brilatix.services.CommunityForumRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Page size for posts and replies; the offset is page times this, so page 2 asks for items 30 to
 * 44.
 */
private const val DEFAULT_LIMIT = 15

class CommunityForumRepositoryImpl @Inject internal constructor(
    private val service: CommunityForumApiService
) : CommunityForumRepository {

    /**
     * Raised for a page past the last post, so the pager stops asking.
     */
    class CommunityForumPostsAllEntitiesException : Exception("All posts are loaded")

    /**
     * A null categoryUuid is sent as an empty category_name. When the emitted Resource carries
     * CommunityForumPostsAllEntitiesException, the trailing flatMap re-emits it as an Observable
     * error. Any other Resource passes through unchanged, including one with a different error.
     */
    override fun loadPosts(buildingUuid: String, page: Int, categoryUuid: String?): Observable<Resource<List<CommunityForumPostEntity>>> =
        object : NetworkBoundResource<CommunityForumPostRequest, List<CommunityForumPostEntity>>() {
            override val remoteResourceBinder = object : RemoteResourceBinder<CommunityForumPostRequest, List<CommunityForumPostEntity>> {
                override fun getResourceObservable(query: CommunityForumPostRequest): Observable<List<CommunityForumPostEntity>> =
                    service.getPosts(query.limit, query.offset, query.categoryUuid.orEmpty())
                        .map { response ->
                            val posts = response.data.orEmpty()
                            // A response whose data is null also counts as empty, so it ends
                            // paging as well.
                            if (posts.isEmpty()) throw CommunityForumPostsAllEntitiesException()
                            posts.map { it.toDomainEntity() }
                        }.toObservable()
            }
        }.fetchResource(CommunityForumPostRequest(buildingUuid, DEFAULT_LIMIT, page * DEFAULT_LIMIT, categoryUuid))
            .flatMap { if (it.error is CommunityForumPostsAllEntitiesException) Observable.error(it.error) else Observable.just(it) }

    /**
     * Uses the same offset rule as posts, but an empty or null page just yields an empty list with
     * no error.
     */
    override fun loadPostReplies(postUuid: String, page: Int): Single<List<CommunityForumPostReplyEntity>> =
        service.getPostReplies(postUuid, DEFAULT_LIMIT, page * DEFAULT_LIMIT)
            .map { response -> response.data.orEmpty().map { it.toDomainEntity() } }
            .onMain()

    /**
     * Maps the single profile object returned by the server.
     */
    override fun loadProfile(): Single<CommunityForumProfileEntity> =
        service.getProfile().map { it.toDomainEntity() }.onMain()

    /**
     * The list is mapped element by element, so an empty list stays empty.
     */
    override fun loadCategories(): Single<List<CommunityForumCategoryEntity>> =
        service.getCategories().map { list -> list.map { it.toDomainEntity() } }.onMain()

    override fun getAcceptances(): Single<List<CommunityForumAcceptancesBodyEntity>> =
        service.getAcceptances().map { list -> list.map { it.toDomainEntity() } }.onMain()

    /**
     * The domain body is converted to its data form before sending, and the created post that
     * comes back is mapped back to a domain entity.
     */
    override fun createPost(post: CommunityForumCreatePostBodyEntity): Single<CommunityForumPostEntity> =
        service.createPost(post.toDataEntity()).map { it.toDomainEntity() }.onMain()

    /**
     * Creates a reply under the post given by postUuid and returns the mapped reply.
     */
    override fun createPostReply(reply: CommunityForumCreatePostReplyBodyEntity, postUuid: String): Single<CommunityForumPostReplyEntity> =
        service.createPostReply(reply.toDataEntity(), postUuid).map { it.toDomainEntity() }.onMain()

    /**
     * Completes with no payload once the server accepts the delete.
     */
    override fun deletePost(postUuid: String): Completable = service.deletePost(postUuid).onMain()

    override fun deletePostReply(replyUuid: String): Completable = service.deletePostReply(replyUuid).onMain()

    override fun updateAcceptances(body: CommunityForumAcceptancesBodyEntity): Completable =
        service.updateAcceptances(body.toDataEntity()).onMain()

    /**
     * The same profile entity type is used for reading and for updating.
     */
    override fun updateProfile(body: CommunityForumProfileEntity): Completable =
        service.updateProfile(body.toDataEntity()).onMain()

    /**
     * Returns the server's record of the emailed status, mapped to a domain entity.
     */
    override fun updatePostEmailedStatus(body: CommunityForumUpdatePostEmailedStatusBodyEntity): Single<CommunityForumUpdatePostEmailedStatusResponseEntity> =
        service.updatePostEmailedStatus(body.toDataEntity()).map { it.toDomainEntity() }.onMain()

    override fun sendEmail(email: CommunityForumEmailBodyEntity): Completable =
        service.sendEmail(email.toDataEntity()).onMain()

    /**
     * subscribeOn moves the network call off the calling thread, and observeOn delivers results on
     * the main thread.
     */
    private fun <T> Single<T>.onMain(): Single<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Separate overload, because Completable and Single share no type this extension could target.
     */
    private fun Completable.onMain(): Completable =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
