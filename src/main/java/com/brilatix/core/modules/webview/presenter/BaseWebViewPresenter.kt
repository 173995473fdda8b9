package com.brilatix.core.modules.webview.presenter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson
import com.brilatix.core.R
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.webview.contract.BaseWebViewContract
import com.brilatix.core.utils.extensions.addOrReplaceParameter
import com.brilatix.core.utils.extensions.linkForPdf

import java.net.URISyntaxException
import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

open class BaseWebViewPresenter @Inject constructor(
    protected val context: Context,
    private val sharedPreferences: SharedPreferences
) : BaseWebViewContract.Presenter {

    companion object {
        private const val SIZE_WITH_SINGLE_ITEM = 1
        private const val GOOGLE_REDIRECT_URL = "https://www.google.com/url?sa=D&q="
        private const val KEY_VALUE_DIVIDER = ":"
        private const val SCRIPT_COMMA = ","
        private const val INTENT_PATH = "intent://"
        private const val INTENT_BROWSER_FALLBACK_URL = "browser_fallback_url"
        const val EMPTY_URL = "about:blank"
    }

    var view: BaseWebViewContract.View? = null
        protected set

    /**
     * Set by shouldOverrideUrlLoading and run once, then cleared, by callRedirectAction on the
     * next onPageFinished.
     */
    protected var redirectAction: (() -> Unit)? = null
    /**
     * One-shot flags read in onPageStarted: when either is set, the next valid page start is not
     * added to history and both flags are cleared.
     */
    var isBackPressed = false
    private var needDefaultScript = false
    private var customScript: String? = null
    var isReload: Boolean = false
    /**
     * Ordered list of visited urls; the last entry is the current page. Entries containing
     * GOOGLE_REDIRECT_URL and about:blank are never added.
     */
    val history = mutableListOf<String>()

    override fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onCreateWindow(webView: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // extra is the link target under the touch. A PDF link is opened in the current
                // view through loadWebPage, using the stored script settings.
                val href = (webView?.hitTestResult as WebView.HitTestResult).extra
                if (href != null) {
                    val pdfLink = href.linkForPdf()
                    if (pdfLink != null) {
                        view?.showLoading()
                        view?.loadWebPage(pdfLink, customScript, needDefaultScript)
                    }
                }
                // The default WebChromeClient returns false, so no new window is created.
                return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg)
            }
        }
    }

    /**
     * Only call when canGoBack() is true. removeLast() and last() throw NoSuchElementException on
     * an empty list. Example: history [A, B] becomes [A] and A is loaded; onPageStarted(A) then
     * sees isBackPressed, clears it and does not add A again.
     */
    override fun handleBackPressed() {
        // removing the latest entry
        history.removeLast()
        view?.showLoading()
        isBackPressed = true
        view?.loadWebPage(
            url = history.last(),
            customScript = customScript,
            needDefaultScript = needDefaultScript
        )
    }

    override fun canGoBack(): Boolean {
        // Navigation relies on the internal list of history.
        // SIZE_WITH_SINGLE_ITEM = 1 it's an initial actual page.
        return history.size > SIZE_WITH_SINGLE_ITEM
    }


    /**
     * Inside this object, customScript and needDefaultScript refer to these parameters, which
     * shadow the presenter's fields of the same names.
     */
    override fun getWebViewClient(url: String, customScript: String?, needDefaultScript: Boolean): WebViewClient {
        return object : WebViewClient() {
            private var reloadedUrl: String? = null

            override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
                // A url ending in .pdf that is not already a viewer link is cancelled by returning
                // true. Its load through linkForPdf is deferred to the next onPageFinished.
                if (request?.url?.toString()?.takeLast(4) == ".pdf" && request.url?.toString()?.contains("docs.google.com/gview?embedded=true&url=") == false) {
                    redirectAction = {
                        request.url?.let { webView?.loadUrl(it.toString().linkForPdf()) }
                    }
                    return true
                }

                if (request?.url?.toString()?.contains(INTENT_PATH) == true) {
                    try {
                        val intent = Intent.parseUri(request.url?.toString(), Intent.URI_INTENT_SCHEME)
                        // Clearing component and selector and requiring CATEGORY_BROWSABLE makes
                        // resolution go through intent filters. FLAG_ACTIVITY_NEW_TASK is needed
                        // because context may not be an Activity.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(intent)
                            view?.close()
                            return true
                        } else {
                            // When no app handles the intent, the page's browser_fallback_url is
                            // loaded in the WebView instead. Without one, returning false leaves
                            // the url to the WebView.
                            val fallbackUrl = intent.getStringExtra(INTENT_BROWSER_FALLBACK_URL)
                            if (fallbackUrl != null) {
                                webView?.loadUrl(fallbackUrl)
                                return true
                            }
                            return false
                        }
                    } catch (e: URISyntaxException) {
                        return false
                    }
                }

                return false
            }

            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                // Blank placeholder loads neither touch history nor show loading.
                if (url != EMPTY_URL) {
                    if (url != null && isValidForHistory(url)) {
                        if (isBackPressed || isReload) {
                            isBackPressed = false
                            isReload = false
                        } else {
                            history.add(url)
                        }
                    }
                    view?.showLoading()
                }
                super.onPageStarted(webView, url, favicon)
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                // A page with zero content height is reloaded once; isReload stops onPageStarted from
                // recording it twice.
                if (webView?.contentHeight == 0 && reloadedUrl != url) {
                    // Sets isReload after calling reload(), which still runs before onPageStarted
                    // fires for the reload. If the height is still 0 after the reload, reloadedUrl
                    // equals url, so it is not reloaded again.
                    webView.reload()
                    isReload = true
                    reloadedUrl = url
                } else if (webView?.contentHeight != 0) {
                    reloadedUrl = null
                }
                // The default script uses the parameters map for the finished url. The custom
                // script runs after it.
                if (needDefaultScript) {
                    webView?.evaluateJavascript(getDefaultScript(url), null)
                }
                customScript?.let { webView?.evaluateJavascript(it, null) }
                if (redirectAction != null) {
                    // A pending PDF redirect replaces the normal loading check, and the loading
                    // indicator stays visible.
                    callRedirectAction()
                    return
                }
                // Keep loading until the WebView reports the url that finished loading.
                if (webView?.url != url) {
                    view?.showLoading()
                    if (url != null) {
                        webView?.loadUrl(url)
                    }
                } else {
                    view?.hideLoading()
                }
            }

            override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Passes the url given to getWebViewClient, not the url of the failed request.
                onReceivedErrorAction(webView, url, { super.onReceivedError(webView, request, error) })
            }
        }
    }

    /**
     * Key/value pairs for getDefaultScript. The base class returns none.
     */
    protected open fun getParametersMap(url: String?): Map<String, String> = emptyMap()

    /**
     * Hook for load errors. The base class does nothing, and an override can call
     * defaultImplementation to run the WebViewClient default.
     */
    protected open fun onReceivedErrorAction(webView: WebView?, url: String, defaultImplementation: () -> Unit) {}

    fun isValidForHistory(url: String) = !url.contains(GOOGLE_REDIRECT_URL)

    protected fun callRedirectAction() {
        view?.showLoading()
        redirectAction?.invoke()
        redirectAction = null
    }

    /**
     * Builds a string from each map entry, formatted as key, divider and value, each via
     * script_string_value, and joins the entries with commas. Example: entries a=1 and b=2 give
     * fmt(a):fmt(1),fmt(b):fmt(2). The result is inserted into default_script; an empty map
     * inserts an empty string.
     */
    fun getDefaultScript(url: String?): String {
        val stringBuilder = StringBuilder()
        getParametersMap(url).forEach {
            val key = it.key
            val value = it.value
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(SCRIPT_COMMA)
            }
            stringBuilder.append(context.getString(R.string.script_string_value, key))
                .append(KEY_VALUE_DIVIDER)
                .append(context.getString(R.string.script_string_value, value))
        }

        return context.getString(R.string.default_script, stringBuilder)
            .also {
                Timber.i("Send default script - $it")
            }
    }

    /**
     * Implementation of [BasePresenter].
     */
    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // as? leaves view null when the bound view does not implement BaseWebViewContract.View.
        this.view = view as? BaseWebViewContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun loadWebPage(url: String, customScript: String?, needDefaultScript: Boolean) {
        // Stored so that handleBackPressed and onCreateWindow reuse the same script settings.
        // Those paths load urls without handleUrl.
        this.customScript = customScript
        this.needDefaultScript = needDefaultScript
        view?.loadWebPage(handleUrl(url), customScript, needDefaultScript)
    }

    override fun handleUrl(urlString: String): String {
        // The saved language is JSON for Language. Without it, the device locale tag is used, so
        // en-US gives lang=en-us.
        val selectedLanguage = sharedPreferences.getString("selected_language", null)
        val language = if (selectedLanguage != null) {
            Gson().fromJson(selectedLanguage, Language::class.java)
        } else {
            null
        }
        val languageTag =
            language?.languageCode?.lowercase(Locale.getDefault())
                ?: Locale.getDefault().toLanguageTag().lowercase(Locale.getDefault())
        return Uri.parse(urlString).addOrReplaceParameter("lang", languageTag).toString()
    }

    override fun onViewCreated() {}

    override fun loadLocalization(keys: List<String>) {}
}
