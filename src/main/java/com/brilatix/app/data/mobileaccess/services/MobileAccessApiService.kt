/*
 * Declares the Retrofit HTTP calls for mobile access setup and status. Every call except
 * deviceSetup puts the building id into the URL path. Single calls yield one parsed response body.
 * Completable calls report only success or failure.
 */
package com.brilatix.app.data.mobileaccess.services

import com.brilatix.app.data.mobileaccess.entities.CardStatusResponse
import com.brilatix.app.data.mobileaccess.entities.DeviceSetupResponse
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceAsSetupRequest
import com.brilatix.mobileaccess.entities.mobileaccess.MACInvitationResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Nothing is sent until the returned Rx type is subscribed.
 */
interface MobileAccessApiService {

    // MAC v1
    @POST("api/mac/v1/device-setups")
    fun deviceSetup(): Single<DeviceSetupResponse>

    // MAC v2
    @Headers("Content-Type: application/json")
    @POST("api/mac/v2/building/{buildingUuid}/devices/setup-completed")
    fun markDeviceAsSetup(
        @Body deviceAsSetup: DeviceAsSetupRequest,
        @Path("buildingUuid") buildingUuid: String): Completable

    /**
     * The literal path segment is written in capitals here and in requestMobileAccess, but in
     * lowercase in markDeviceAsSetup. Retrofit sends each path exactly as written.
     */
    @GET("api/mac/v2/BUILDING/{buildingUuid}/users/current/invitations")
    fun getUserInvitations(
        @Path("buildingUuid") buildingUuid: String
    ): Single<MACInvitationResponse>

    // Acs state
    @GET("api/buildings/{buildingUuid}/users/current/acs-state")
    fun getCardStatus(@Path("buildingUuid") buildingUuid: String) : Single<CardStatusResponse>

    /**
     * Sends no body. Completion means the server accepted the request, and no response content is
     * read.
     */
    @POST("api/mac/v2/BUILDING/{buildingUuid}/users/current/request-access")
    fun requestMobileAccess(@Path("buildingUuid") buildingUuid: String): Completable
}
