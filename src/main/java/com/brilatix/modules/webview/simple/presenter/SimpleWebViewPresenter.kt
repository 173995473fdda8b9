/*
 * Presenter for the simple web view, overriding two hooks of BaseWebViewPresenter.
 * getParametersMap collects an auth token, a fixed brand value, the default building uuid, a
 * locale and an optional API URL into one map. onReceivedErrorAction shows a local offline page
 * when the device has no connection, and otherwise runs the default behaviour passed in by the
 * caller.
 */
package com.brilatix.modules.webview.simple.presenter

import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebView
import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.webview.presenter.BaseWebViewPresenter
import com.brilatix.modules.webview.simple.contract.SimpleWebViewContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.utils.extensions.hasConnection
import com.brilatix.utils.tokenprovider.TokenProvider
import java.util.Locale
import javax.inject.Inject

class SimpleWebViewPresenter @Inject constructor(
    context: Context,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val tokenProvider: TokenProvider,
    private val sharedPreferences: SharedPreferences
) : BaseWebViewPresenter(context, sharedPreferences), SimpleWebViewContract.Presenter {

    /**
     * Builds a fresh map on each call. Token, brand and locale are always set, while building uuid
     * and API URL appear only when non-null, so the map holds three to five entries.
     */
    override fun getParametersMap(url: String?): Map<String, String> {
        val params = mutableMapOf<String, String>()

        params[PARAM_AUTH_TOKEN] = tokenProvider.token
        params[PARAM_APP_BRAND] = "wilson3101"


        // When no default building uuid is returned, the key is left out of the map entirely
        // rather than stored empty.
        buildingsPublicRepository.getBlockingDefaultBuildingUuid()?.let {
            params[PARAM_BUILDING_UUID] = it
        }

        // Prefers the Language saved under selected_language as Gson JSON. If nothing is saved, or
        // its languageCode is null, it falls back to the device default as a language tag such as
        // en-US.
        val savedLocale = sharedPreferences.getString("selected_language", null)
        val currentLocale =
            savedLocale?.let { Gson().fromJson(it, Language::class.java) }?.languageCode
                ?: Locale.getDefault().toLanguageTag()

        params[PARAM_LOCALE] = currentLocale

        url?.let {
            params[PARAM_API_URL] = it
        }
        return params
    }

    override fun onReceivedErrorAction(
        webView: WebView?,
        url: String,
        defaultImplementation: () -> Unit
    ) {
        // Only a missing connection gets the custom page, and every other load error goes to
        // defaultImplementation.
        if (!context.hasConnection()) {
            val noConnectionMessage =
                context.getString(R.string.webview_no_connection, url, url)

            // The HTML comes from the webview_no_connection string with the failing url filled
            // into both format arguments, and it is loaded with null base and history URLs.
            webView?.loadDataWithBaseURL(null, noConnectionMessage, MIME_TYPE, ENCODING, null)

            // The offline page replaces the failed load, so the loading indicator is hidden here
            // by hand.
            view?.hideLoading()
        } else {
            defaultImplementation()
        }
    }

    companion object {
        const val PARAM_API_URL = "apiUrl"
        const val PARAM_LOCALE = "locale"
        const val PARAM_BUILDING_UUID = "buildingUuid"
        const val PARAM_AUTH_TOKEN = "authToken"
        const val PARAM_APP_BRAND = "appBrand"

        private const val ENCODING = "UTF-8"
        private const val MIME_TYPE = "text/html"
    }
}
