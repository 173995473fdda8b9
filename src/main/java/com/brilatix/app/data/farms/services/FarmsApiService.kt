/*
 * Retrofit endpoint that fetches the farm list as a single RxJava result.
 */
package com.brilatix.app.data.farms.services

import com.brilatix.app.data.farms.entities.Farm
import io.reactivex.Single
import retrofit2.http.GET

interface FarmsApiService {

    @GET("list-farms?repo=helix&key=YOUR_API_KEY")
    fun getFarms(): Single<List<Farm>>
}
