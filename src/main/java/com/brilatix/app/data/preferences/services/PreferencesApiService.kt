/*
 * Declares the Retrofit endpoints for notification preferences: a POST that returns a list of
 * Preferences in a Single, and a PUT that switches one preference by id and only signals
 * completion or error.
 */
package com.brilatix.app.data.preferences.services

import com.brilatix.app.data.preferences.entities.Preferences
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PreferencesApiService {

    @POST("url")
    fun getPreferences(@Body request: String): Single<List<Preferences>>

    /**
     * Switches one preference on or off; body {"is_enabled": true|false}.
     */
    @PUT("api/notification-preferences/{id}")
    fun setPreferenceEnabled(
        @Header("Authorization") authorization: String,
        @Path("id") id: Long,
        @Body body: Map<String, Boolean>
    ): Completable
}
