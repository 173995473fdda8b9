/*
 * Supplies API client settings: a base URL read from shared preferences, one body-level logging
 * interceptor writing through Timber, and a fixed non-debug flag.
 */
package com.ixtarex.stidcontroller

import android.content.Context
import android.content.SharedPreferences
import com.ixtarex.stidcontroller.di.StidApiServiceInfoProvider
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class StidApiServiceInfoProviderImpl @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) : StidApiServiceInfoProvider {

    override val baseUrl: String?
        get() = sharedPreferences.getString("macServerName", "https://stidmobile-id.com:9092")

    override val interceptors: List<Interceptor>
        get() {
            val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    Timber.d(message)
                }
            })
            // BODY level logs headers plus full request and response bodies.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return listOf(loggingInterceptor)
        }

    override val isDebug: Boolean
        get() = false
}
