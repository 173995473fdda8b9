/*
 * Declares a Retrofit call that posts a Track event as a JSON body to the analytics track path,
 * completing without a response value.
 */
package com.brilatix.app.data.track.services

import com.brilatix.app.data.track.entities.Track
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface TrackApiService {
    @Headers("Content-Type: application/json")
    @POST("api/analytics/v2/track")
    fun sendTrackEvent(@Body trackEvent: Track): Completable
}
