/*
 * Fetches the runtime config file as a raw body so the repository can parse it itself.
 */
package com.brilatix.app.data.whitelabelbaseurl.services

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET

interface WhitelabelBaseUrlApiService {

    @GET("whitelabel_runtime_config.json")
    fun getWhitelabelBaseUrl(): Single<ResponseBody>
}
