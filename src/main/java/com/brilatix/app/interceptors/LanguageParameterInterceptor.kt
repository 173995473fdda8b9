/*
 * Adds a lang query parameter to each request that does not already carry one. The code comes from
 * the language stored as JSON in preferences and is lowercased. If none is stored or it has no
 * code, the device locale's language tag is used instead; for example, en-US becomes en-us.
 */
package com.brilatix.app.interceptors

import android.content.SharedPreferences

import com.google.gson.Gson
import com.brilatix.core.entities.localization.Language

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

class LanguageParameterInterceptor(
    private val sharedPreferences: SharedPreferences
): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url

        // A lang already supplied by the caller is left untouched and takes precedence.
        if (url.queryParameter("lang") != null) {
            return chain.proceed(chain.request())
        }

        val newUrl = url.newBuilder()
        val selectedLanguage = sharedPreferences.getString("selected_language", null)
            ?.let { Gson().fromJson(it, Language::class.java) }

        return if (selectedLanguage?.languageCode != null) {
            val languageCode = selectedLanguage.languageCode!!.toLowerCase(Locale.getDefault())
            val newUrlWithLanguageParam = newUrl.addQueryParameter("lang", languageCode).build()
            val newRequest = chain.request().newBuilder().url(newUrlWithLanguageParam).build()
            chain.proceed(newRequest)
        } else {
            // This falls back to the full language tag, region included, so the server may receive
            // a value such as pt-br rather than a bare language code.
            val languageCode = Locale.getDefault().toLanguageTag().toLowerCase(Locale.getDefault())
            val newUrlWithLanguageParam = newUrl.addQueryParameter("lang", languageCode).build()
            val newRequest = chain.request().newBuilder().url(newUrlWithLanguageParam).build()
            chain.proceed(newRequest)
        }
    }

}
