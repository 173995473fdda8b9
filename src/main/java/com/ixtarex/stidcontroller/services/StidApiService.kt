/*
 * Retrofit declaration of a GET request that fetches a UUID, identified by configuration, site and
 * email query parameters, and returns a single response.
 */
package com.ixtarex.stidcontroller.services

import com.ixtarex.stidcontroller.entities.UUIDResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface StidApiService {

    @GET("/api/GetUUIDV3/")
    fun getUUIDV3(
        @Query("confName") configName: String,
        @Query("siteName") siteName: String,
        @Query("email") emailInfo: String,
        @Header("Authorization") accessToken: String
    ): Single<UUIDResponse>

}
