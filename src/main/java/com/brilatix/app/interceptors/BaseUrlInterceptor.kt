/*
 * Points each outgoing request at a base URL chosen from shared preferences, which are read again
 * on every call, so switching farm or white-label server affects the very next request without
 * rebuilding the client. Only the host, scheme and port are replaced. The request's own path and
 * query are kept, and any path in the base URL is ignored.
 */
package com.brilatix.app.interceptors

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.entities.farm.FarmEntity

import java.io.IOException

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor(
    private val sharedPreferences: SharedPreferences,
    private val context: Context
): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // The selected farm is stored as JSON and is parsed anew for every request.
        val selectedFarm = sharedPreferences.getString("selected_farm", null)
            ?.let { Gson().fromJson(it, FarmEntity::class.java) }
        val savedBaseUrl = sharedPreferences.getString("whitelabelBaseUrl", null)
        val defaultBaseUrl = context.getString(R.string.default_server_base_url)

        // Selected farm wins over the saved white-label url, which wins over the default
        val baseUrlString = selectedFarm?.url ?: savedBaseUrl ?: defaultBaseUrl
        // A string that does not parse as an HTTP URL gives null, and the request then goes out
        // unchanged.
        val baseUrl = baseUrlString.toHttpUrlOrNull()

        if (baseUrl != null) {
            val newUrl = request.url.newBuilder()
                .apply {
                    // Blank values are skipped so that the request keeps its existing part.
                    baseUrl.host.ifBlank { null }?.let { host(it) }
                    baseUrl.scheme.ifBlank { null }?.let { scheme(it) }
                    baseUrl.port.takeIf { it in 1..65535 }?.let { port(it) }
                }
                .build()

            // Only the URL is swapped; headers, method and body come from the original request.
            request = request.newBuilder().url(newUrl).build()
        }

        return chain.proceed(request)
    }

}
