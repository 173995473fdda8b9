/*
 * Builds a parameterised web page URL and hands it to the bound view to load. It also supplies
 * WebView clients that send file-chooser requests to the router, toggle the view's loading
 * indicator, inject an asset script after each page and show an offline page when loading fails
 * without a connection. handleUrl waits for the default building and the first loaded user info
 * before building the URL. Call bindView first so that view callbacks reach a view; unbindView
 * drops it.
 */
package com.brilatix.modules.microfrontend.presenter

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.utils.extensions.addOrReplaceParameter
import com.brilatix.core.utils.extensions.loadStringFromAssets
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.microfrontend.contract.MicroFrontendContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.extensions.hasConnection
import com.brilatix.utils.tokenprovider.TokenProvider

import io.reactivex.functions.BiFunction

import timber.log.Timber

import java.util.Locale

import javax.inject.Inject

class MicroFrontendPresenter @Inject constructor(
    private val context: Context,
    private val router: MicroFrontendContract.Router,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val userInfoRepository: UserInfoRepository,
    private val tokenProvider: TokenProvider,
    private val sharedPreferences: SharedPreferences
) : MicroFrontendContract.Presenter {

    /**
     * Last URL built by buildUrl. It is null until then and is shown twice on the offline page.
     */
    private var url: String? = null
    private var view: MicroFrontendContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract leaves this null, so every later view call
        // does nothing.
        this.view = view as? MicroFrontendContract.View
    }

    override fun onViewCreated() {
        // No op
    }

    override fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Multiple-selection requests use the router's multi-file chooser. Both choosers
                // accept any MIME type.
                if (fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                    router.openMultipleFilesChooser(filePathCallback, ALL_FILES_MIME_TYPE)
                } else {
                    router.openFileChooser(filePathCallback, ALL_FILES_MIME_TYPE)
                }

                // Returning true tells WebView the request is handled here, so the router is left
                // to answer filePathCallback.
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    override fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Loads of about:blank do not show the loading indicator.
                if (url != EMPTY_URL) {
                    this@MicroFrontendPresenter.view?.showLoading()
                }
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                // Here `view` is the presenter's bound view, because the WebView parameter is
                // named webView. The script runs after every finished page, including the offline
                // page. A null asset result skips the injection.
                view?.hideLoading()

                // Injects the navigation script from assets into the loaded page
                context.loadStringFromAssets(SCRIPT_FILE_NAME)
                    ?.let { webView?.evaluateJavascript(it, null) }
            }

            override fun onReceivedError(
                webView: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only a missing connection replaces the page. The format string receives url
                // twice, and it is null if no URL was built. Other errors get default handling.
                if (!context.hasConnection()) {
                    webView?.loadDataWithBaseURL(
                        null,
                        context.getString(R.string.webview_no_connection, url, url),
                        MIME_TYPE,
                        ENCODING,
                        null
                    )
                    view?.hideLoading()
                } else {
                    super.onReceivedError(webView, request, error)
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load every navigation itself.
                return false
            }
        }
    }

    override fun unbindView() {
        view = null
    }

    override fun loadLocalization(keys: List<String>) {
        // No op
    }

    override fun handleUrl(urlString: String) {
        // Emissions are dropped until the first one with data that is not LOADING; all later
        // emissions pass.
        val userInfoDataObservable = userInfoRepository.loadUserInfo()
            .skipWhile { it.data == null || it.status == Status.LOADING }

        // zipWith pairs items by position, so each building is matched with the next user-info
        // emission that passed the filter. Errors are only logged and no URL is loaded.
        buildingsPublicRepository.getDefaultBuilding()
            .toObservable()
            .zipWith(
                userInfoDataObservable,
                BiFunction { defaultBuilding: BuildingEntity, userInfo: Resource<UserInfoEntity?> ->
                    defaultBuilding to userInfo.data
                }
            )
            .subscribe({ (building, userInfoData) ->
                buildUrl(urlString, building, userInfoData)
            }, {
                Timber.e(it)
            })
    }

    private fun buildUrl(
        urlString: String,
        building: BuildingEntity,
        userInfoData: UserInfoEntity?
    ) {
        // Gson returns null for a null string, so with no stored language the locale falls back to
        // the device tag, for example en-US.
        val languageString = sharedPreferences.getString(SELECTED_LANGUAGE_KEY, null)
        val selectedLanguage = Gson().fromJson(languageString, Language::class.java)

        // The value sent is the provider's token prefixed with "bearer ".
        val token = "bearer ${tokenProvider.getToken()}"
        val modifiedUrl = Uri.parse(urlString).addOrReplaceParameter(TOKEN_KEY, token)
            .addOrReplaceParameter(BUILDING_UUID_KEY, building.uuid)
            .addOrReplaceParameter(APP_BRAND_KEY, APP_BRAND_NAME)
            .addOrReplaceParameter(
                LOCALE_KEY,
                selectedLanguage?.languageCode ?: Locale.getDefault().toLanguageTag()
            )
            .addOrReplaceParameter(USER_UUID_KEY, userInfoData?.uuid)
            // Scheme, host and port of the selected server
            .addOrReplaceParameter(API_URL_KEY, getCurrentServerUrl(sharedPreferences))
            .toString()

        // Stored before loading so onReceivedError can show it on the offline page.
        url = modifiedUrl
        view?.loadWebPage(modifiedUrl)
    }

    /**
     * Reduces the selected farm's URL to scheme, host and optional port, dropping path and query.
     */
    private fun getCurrentServerUrl(sharedPreferences: SharedPreferences): String {
        val farmString = sharedPreferences.getString(SELECTED_FARM_KEY, null)
        val selectedFarm = Gson().fromJson(farmString, FarmEntity::class.java)
        // Falls back to the default server resource when no farm is stored or its url is null.
        val currentUrl = selectedFarm?.url ?: context.getString(R.string.default_server_base_url)
        // Uri.getPort gives -1 when no port is stated, so only an explicit port such as 8443 adds
        // ":8443".
        return Uri.parse(currentUrl).let { "${it.scheme}://${it.host}" + if (it.port != -1) ":${it.port}" else "" }
    }

    companion object {
        /**
         * Encoding and MIME type passed to loadDataWithBaseURL for the offline page.
         */
        private const val ENCODING = "UTF-8"
        private const val MIME_TYPE = "text/html"
        private const val EMPTY_URL = "about:blank"
        private const val ALL_FILES_MIME_TYPE = "*/*"
        /**
         * Query parameter names that buildUrl adds or replaces.
         */
        private const val TOKEN_KEY = "authToken"
        private const val BUILDING_UUID_KEY = "buildingUuid"
        private const val APP_BRAND_KEY = "appBrand"
        private const val APP_BRAND_NAME = "EXAMPLEBRAND"
        private const val LOCALE_KEY = "locale"
        private const val USER_UUID_KEY = "userUuid"
        private const val API_URL_KEY = "apiUrl"
        /**
         * SharedPreferences keys holding the Gson JSON of the selected language and farm.
         */
        private const val SELECTED_LANGUAGE_KEY = "selected_language"
        private const val SELECTED_FARM_KEY = "selected_farm"
        private const val SCRIPT_FILE_NAME = "micro_front_end_navigation_script.js"
    }
}
