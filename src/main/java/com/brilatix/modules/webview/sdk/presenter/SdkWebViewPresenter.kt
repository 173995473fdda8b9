/*
 * Answers SDK requests from a web page. Each handler calls MiniAppWebSDK, fills a string resource
 * template with the result and runs the template as JavaScript in the view's web view.
 * Asynchronous results arrive through Rx subscriptions whose errors are only logged, so the page
 * gets no reply when a call fails. When the device is offline, a load error replaces the page with
 * a local notice; any other load error falls back to the base behaviour.
 */
package com.brilatix.modules.webview.sdk.presenter

import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebView

import com.brilatix.R
import com.brilatix.bridge.miniappwebsdk.MiniAppWebSDK
import com.brilatix.core.modules.webview.presenter.BaseWebViewPresenter
import com.brilatix.modules.webview.sdk.contract.SdkWebViewContract
import com.brilatix.utils.extensions.hasConnection

import timber.log.Timber

import javax.inject.Inject

class SdkWebViewPresenter @Inject constructor(
    context: Context,
    private val sharedPreferences: SharedPreferences,
    private val miniAppWebSDK: MiniAppWebSDK
) : BaseWebViewPresenter(context, sharedPreferences), SdkWebViewContract.Presenter {

    companion object {
        private const val ENCODING = "UTF-8"
        private const val MIME_TYPE = "text/html"
    }

    /**
     * Contributes no parameters for any URL.
     */
    override fun getParametersMap(url: String?): Map<String, String> {
        return mapOf()
    }

    override fun handleInit(appUuid: String) {
        miniAppWebSDK.init(appUuid)
            .subscribe({
                sendMessageToJS(context.getString(R.string.init_response, it))

            }, { Timber.e(it) })
    }

    override fun handleGetJwt() {
        // Unlike the other handlers, this one reads the token synchronously and replies at once.
        sendMessageToJS(context.getString(R.string.get_jwt_response, miniAppWebSDK.getJWTToken()))
    }

    override fun handleGetUser() {
        miniAppWebSDK.getUser()
            .subscribe({
                sendMessageToJS(context.getString(R.string.get_user_response, it))
            }, { Timber.e(it) })
    }

    override fun handleGetCurrentBuilding() {
        miniAppWebSDK.getCurrentBuilding()
            .subscribe({
                sendMessageToJS(
                    context.getString(R.string.get_building_response, it)
                )
            }, { Timber.e(it) })
    }

    override fun handleGetBuildings() {
        miniAppWebSDK.getBuildings()
            .subscribe({
                sendMessageToJS(context.getString(R.string.get_buildings_response, it))
            }, { Timber.e(it) })
    }

    /**
     * No reply goes back to the page after a save; on success the pair is only logged.
     */
    override fun handleSetStorage(key: String?, value: String?) {
        miniAppWebSDK.setStorageObject(key, value)
            .subscribe({
                Timber.i("Saved from storage - $key:$value")
            }, { Timber.e(it) })
    }

    override fun handleGetStorage(key: String?) {
        miniAppWebSDK.getStorageObject(key)
            .subscribe({
                sendMessageToJS(context.getString(R.string.get_storage_response, it))
            }, { Timber.e(it) })
    }

    override fun onReceivedErrorAction(
        webView: WebView?,
        url: String,
        defaultImplementation: () -> Unit
    ) {
        // Overridden to add the custom offline state
        if (!context.hasConnection()) {
            // Both the base URL and the history URL are null, and the failing url is put into the
            // offline template twice.
            webView?.loadDataWithBaseURL(
                null,
                context.getString(R.string.webview_no_connection, url, url),
                MIME_TYPE,
                ENCODING,
                null
            )
            // The loading indicator is hidden here because the default implementation does not run
            // on this path.
            view?.hideLoading()
        } else {
            defaultImplementation.invoke()
        }
    }

    // Runs the script in the web view on its own thread
    private fun sendMessageToJS(script: String) {
        // post queues the call on the web view's thread, because replies can come from Rx
        // callbacks on other threads. The view is read again inside the block because it may be
        // gone by the time the block runs.
        view?.getWebView()?.post {
            view?.getWebView()?.evaluateJavascript(script, null)
        }
    }
}
