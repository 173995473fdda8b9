/*
 * Retrofit endpoint that downloads one language's key-to-value JSON table; values may be null.
 */
package com.brilatix.app.data.localization.services

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface LocalizationApiService {

    @GET("i18n/Languages/{languageCode}.json")
    fun loadLocalization(@Path("languageCode") languageCode: String): Single<Map<String, String?>>
}
