/*
 * Declares the forum HTTP endpoints for Retrofit, each returning an RxJava Single or Completable.
 * Paths are relative to the base URL of the Retrofit instance that creates this service. Endpoints
 * that send a body declare a JSON content type, and list endpoints page with limit and offset.
 */
package com.brilatix.app.data.communityforum.services

import com.brilatix.app.data.communityforum.entities.CommunityForumAcceptancesBody
import com.brilatix.app.data.communityforum.entities.CommunityForumCategory
import com.brilatix.app.data.communityforum.entities.CommunityForumCreatePostBody
import com.brilatix.app.data.communityforum.entities.CommunityForumCreatePostReplyBody
import com.brilatix.app.data.communityforum.entities.CommunityForumEmailBody
import com.brilatix.app.data.communityforum.entities.CommunityForumPost
import com.brilatix.app.data.communityforum.entities.CommunityForumPostRepliesResponse
import com.brilatix.app.data.communityforum.entities.CommunityForumPostReply
import com.brilatix.app.data.communityforum.entities.CommunityForumPostResponse
import com.brilatix.app.data.communityforum.entities.CommunityForumProfile
import com.brilatix.app.data.communityforum.entities.CommunityForumUpdatePostEmailedStatusBody
import com.brilatix.app.data.communityforum.entities.CommunityForumUpdatePostEmailedStatusResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CommunityForumApiService {

    /**
     * category_name is always sent, even when it is empty.
     */
    @GET("api/community-forum/v1/posts")
    fun getPosts(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("category_name") categoryName: String,
    ): Single<CommunityForumPostResponse>

    /**
     * Returns the post as created by the server.
     */
    @Headers("Content-Type: application/json")
    @POST("api/community-forum/v1/posts")
    fun createPost(
        @Body post: CommunityForumCreatePostBody
    ): Single<CommunityForumPost>

    /**
     * The post uuid fills the path segment.
     */
    @DELETE("api/community-forum/v1/posts/{uuid}")
    fun deletePost(@Path("uuid") postUuid: String): Completable

    /**
     * The body is the reply, and the target post is given by the path.
     */
    @Headers("Content-Type: application/json")
    @POST("api/community-forum/v1/replies/{postUuid}")
    fun createPostReply(
        @Body post: CommunityForumCreatePostReplyBody,
        @Path("postUuid") postUuid: String
    ): Single<CommunityForumPostReply>

    @DELETE("api/community-forum/v1/replies/{replyUuid}")
    fun deletePostReply(@Path("replyUuid") replyUuid: String): Completable

    /**
     * Pages replies of one post with the same limit and offset as the post listing.
     */
    @GET("api/community-forum/v1/replies/{postUuid}")
    fun getPostReplies(
        @Path("postUuid") postUuid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<CommunityForumPostRepliesResponse>

    /**
     * This path lies outside the community-forum prefix.
     */
    @Headers("Content-Type: application/json")
    @POST("api/notifications/emails")
    fun sendEmail(
        @Body email: CommunityForumEmailBody,
    ): Completable

    /**
     * POSTs the body and returns the stored status record.
     */
    @Headers("Content-Type: application/json")
    @POST("api/community-forum/v1/posts/email")
    fun updatePostEmailedStatus(
        @Body body: CommunityForumUpdatePostEmailedStatusBody
    ): Single<CommunityForumUpdatePostEmailedStatusResponse>


    @GET("api/community-forum/v1/categories")
    fun getCategories(): Single<List<CommunityForumCategory>>

    /**
     * Reads the current user's profile.
     */
    @GET("api/community-forum/v1/my-profile")
    fun getProfile(): Single<CommunityForumProfile>

    /**
     * PATCH with the same profile type that getProfile returns.
     */
    @Headers("Content-Type: application/json")
    @PATCH("api/community-forum/v1/my-profile")
    fun updateProfile(
        @Body profileEntity: CommunityForumProfile,
    ): Completable

    /**
     * Sends the same body type that getAcceptances returns as list items.
     */
    @Headers("Content-Type: application/json")
    @POST("api/community-forum/v1/acceptances")
    fun updateAcceptances(
        @Body acceptanceBody: CommunityForumAcceptancesBody,
    ): Completable

    @GET("api/community-forum/v1/acceptances")
    fun getAcceptances(): Single<List<CommunityForumAcceptancesBody>>
}
