/*
 * Retrofit GET request that puts the id into the photos path and returns one Photo.
 */
package com.renviren.services

import com.renviren.entities.Photo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

internal interface GenericaApiService {
    @GET("photos/{id}")
    fun getPhoto(@Path("id") id: Int): Single<Photo>
}
