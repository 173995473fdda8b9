/*
 * Declares the Retrofit endpoints for a building's home screen: paged category contents, the
 * category list, spotlight and promoted items, single posts, offers and events, and attending or
 * recalling an event post. Each call returns an RxJava Single that emits the decoded body once or
 * fails.
 */
package com.brilatix.app.data.homecontent.services

import com.brilatix.app.data.homecontent.entities.Event
import com.brilatix.app.data.homecontent.entities.HomeScreenContentData
import com.brilatix.app.data.homecontent.entities.OfferResponse
import com.brilatix.app.data.homecontent.entities.Post
import com.brilatix.app.data.homecontent.entities.PromotedArticleContentData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeScreenContentApiService {

    /**
     * limit and offset select a page. Unless overridden, results are ordered by name in descending
     * order, and the repository's calls never override this.
     */
    @GET("api/tenant/v1/buildings/{buildingUuid}/categories/contents")
    fun getHomeScreenContent(
        @Path("buildingUuid") buildingUuid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("orderByProperty") orderByProperty: String = "name",
        @Query("orderBy") orderBy: String = "desc",
    ): Single<HomeScreenContentData>

    /**
     * Returns the same HomeScreenContentData shape as the contents call, so callers unpack both
     * the same way.
     */
    @GET("api/tenant/v1/buildings/{buildingUuid}/categories/")
    fun getHomeScreenCategories(
        @Path("buildingUuid") buildingUuid: String
    ): Single<HomeScreenContentData>

    @GET("api/tenant/v1/buildings/{buildingUuid}/categories/contents-spotlight")
    fun getSpotlightItems(
        @Path("buildingUuid") buildingUuid: String
    ): Single<HomeScreenContentData>

    @GET("api/tenant/v1/buildings/{buildingUuid}/contents-promoted")
    fun getPromotedArticle(
        @Path("buildingUuid") buildingUuid: String
    ): Single<PromotedArticleContentData>

    /**
     * The path variable is named post_uuid here, unlike the camel-case names in the other paths.
     */
    @GET("api/tenant/v1/posts/{post_uuid}")
    fun getPost(
        @Path("post_uuid") postUuid: String
    ): Single<Post>

    @GET("api/tenant/v1/offers/{offerUuid}")
    fun getOffer(
        @Path("offerUuid") offerUuid: String
    ): Single<OfferResponse>

    /**
     * Attending needs the building uuid in the path, but recall takes only the event post uuid.
     * Both are PUT requests that return an Event.
     */
    @PUT("api/tenant/v1/buildings/{buildingUuid}/event-posts/{eventPostUuid}/attend")
    fun acceptAttendance(
            @Path("buildingUuid") buildingUuid: String,
            @Path("eventPostUuid") eventPostUuid: String
    ): Single<Event>

    @PUT("api/tenant/v1/event-posts/{eventPostUuid}/recall")
    fun cancelAttendance(
            @Path("eventPostUuid") eventPostUuid: String
    ): Single<Event>

    @GET("api/tenant/v1/event-posts/{eventPostUuid}")
    fun getEvent(
            @Path("eventPostUuid") eventPostUuid: String
    ): Single<Event>
}
