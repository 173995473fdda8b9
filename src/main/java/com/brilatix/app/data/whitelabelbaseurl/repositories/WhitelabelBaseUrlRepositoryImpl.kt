/*
 * Downloads the runtime config JSON, reads the API domain stored under one brand key, and saves it
 * in shared preferences as whitelabelBaseUrl. If the request fails or the body cannot be parsed,
 * the saved value is removed instead of an error being passed on. The request and the preference
 * write run on the io scheduler, and completion is delivered on the main thread.
 */
package com.brilatix.app.data.whitelabelbaseurl.repositories

import android.content.SharedPreferences
import com.brilatix.app.data.whitelabelbaseurl.services.WhitelabelBaseUrlApiService
import com.brilatix.services.WhitelabelBaseUrlRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONObject

class WhitelabelBaseUrlRepositoryImpl @Inject constructor(
    private val service: WhitelabelBaseUrlApiService,
    private val sharedPreferences: SharedPreferences
) : WhitelabelBaseUrlRepository {

    companion object {
        /**
         * This key is read from the nested brand object, not from the top-level config.
         */
        private const val API_DOMAIN = "apiDomain"
    }

    override fun loadBaseUrl(): Completable =
        service.getWhitelabelBaseUrl()
            .flatMapCompletable { responseBody: ResponseBody ->
                try {
                    // The brand entry is itself a JSON string holding the API domain
                    val jSonObject = JSONObject(responseBody.string())
                    // A missing key throws JSONException here, which sends control to the catch
                    // below.
                    val brandEntry = jSonObject.getString("WILSON3101")
                    // For example, an entry of {"apiDomain":"x"} yields x.
                    val apiDomain = JSONObject(brandEntry).getString(API_DOMAIN)
                    // The write happens only when the returned Completable is subscribed.
                    Completable.fromAction {
                        sharedPreferences.edit().putString("whitelabelBaseUrl", apiDomain)
                            .apply()
                    }
                } catch (exception: Exception) {
                    Completable.fromAction {
                        sharedPreferences.edit().remove("whitelabelBaseUrl").apply()
                    }
                }
            }
            .onErrorResumeNext {
                Completable.fromAction {
                    sharedPreferences.edit().remove("whitelabelBaseUrl").apply()
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
