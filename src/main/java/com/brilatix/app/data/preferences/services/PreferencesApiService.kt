package com.brilatix.app.data.preferences.services

import com.brilatix.app.data.preferences.entities.Preferences
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface PreferencesApiService {

    /**
     * Posts the request as a raw string body and expects a list of preferences back.
     */
    @POST("url")
    fun getPreferences(@Body request: String): Single<List<Preferences>>
}
