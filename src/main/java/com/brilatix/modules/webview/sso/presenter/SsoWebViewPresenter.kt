/*
 * Supplies the SSO screen's WebViewClient and its error fallback. The client hides the WebView
 * once a navigation reaches the redirect prefix and hands that URL to the bound view. It also
 * records visited pages in the history kept by the base presenter and shows or hides the view's
 * loading indicator. Load errors show an offline page only when there is no connection.
 */
package com.brilatix.modules.webview.sso.presenter

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.brilatix.R
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.webview.presenter.BaseWebViewPresenter
import com.brilatix.modules.webview.sso.contract.SsoWebViewContract
import com.brilatix.utils.extensions.hasConnection

import javax.inject.Inject

class SsoWebViewPresenter @Inject constructor(
    context: Context,
    sharedPreferences: SharedPreferences
) :
    BaseWebViewPresenter(context, sharedPreferences), SsoWebViewContract.Presenter {

    companion object {
        private const val MIME_TYPE = "text/html"
        private const val ENCODING = "UTF-8"
    }

    override fun getParametersMap(url: String?): Map<String, String> {
        return emptyMap()
    }

    override fun getWebViewClient(url: String, redirectUrl: String?): WebViewClient {
        return object : WebViewClient() {
            /**
             * URL of the last page reloaded for being empty; it limits the retry to one per URL
             * and is cleared once any page has content.
             */
            private var reloadedUrl: String? = null

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Hides the WebView as soon as a request targets the redirect prefix so the
                // callback page never shows; returning false still lets the WebView load it, which
                // then fires onPageStarted.
                redirectUrl?.let {
                    val newUrl = request?.url?.toString()
                    if (newUrl?.startsWith(it) == true) {
                        view?.visibility = View.GONE
                    }
                }
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // An empty page is reloaded once; the reload is kept out of the history
                view?.let {
                    // Example: page X finishes with height 0 and reloadedUrl null, so it reloads
                    // and reloadedUrl becomes X; if X finishes empty again, reloadedUrl equals X
                    // and no further reload happens.
                    if (it.contentHeight == 0 && reloadedUrl != url) {
                        it.reload()
                        isReload = true
                        reloadedUrl = url
                    } else if (it.contentHeight != 0) {
                        reloadedUrl = null
                    }
                }
                this@SsoWebViewPresenter.view?.hideLoading()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Passes the URL given to getWebViewClient, not the failing request's URL, so the
                // offline page is built from the start page.
                onReceivedErrorAction(view, url = url) {
                    super.onReceivedError(view, request, error)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                redirectUrl?.let {
                    if (url?.startsWith(it) == true) {
                        view?.visibility = View.GONE
                        (this@SsoWebViewPresenter.view as SsoWebViewContract.View?)?.handleRedirectUrl(url)
                    }
                }
                if (url != "about:blank") {
                    url?.let {
                        if (isValidForHistory(it)) {
                            // A start caused by back navigation or by the reload above is not
                            // recorded again; the flag is cleared so the next navigation is
                            // recorded.
                            if (isBackPressed || isReload) {
                                isBackPressed = false
                                isReload = false
                            } else {
                                history.add(it)
                            }
                        }
                    }
                    this@SsoWebViewPresenter.view?.showLoading()
                }
                super.onPageStarted(view, url, favicon)
            }
        }
    }

    /**
     * With no connection, renders the offline message string, formatted with url twice, as HTML
     * with no base URL and hides loading; otherwise the WebViewClient's own error handling runs.
     */
    override fun onReceivedErrorAction(webView: WebView?, url: String, defaultImplementation: () -> Unit) {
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
            defaultImplementation()
        }
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? SsoWebViewContract.View
    }

    override fun unbindView() {
        this.view = null
    }
}
