/*
 * Declares the contract for a web page screen. The presenter prepares urls, supplies the WebView
 * clients and handles back navigation. The view loads pages, closes itself and exposes its
 * WebView.
 */
package com.brilatix.core.modules.webview.contract

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

class BaseWebViewContract {

    interface View : BaseView {
        fun loadWebPage(url: String, customScript: String?, needDefaultScript: Boolean = true)
        fun close()
        fun getWebView(): WebView?
    }

    interface Presenter : BasePresenter {
        fun loadWebPage(url: String, customScript: String?, needDefaultScript: Boolean = true)
        fun handleBackPressed()
        fun getWebViewClient(url: String, customScript: String?, needDefaultScript: Boolean = true): WebViewClient
        fun getWebChromeClient(): WebChromeClient
        fun canGoBack(): Boolean
        fun handleUrl(urlString: String): String
    }
}
