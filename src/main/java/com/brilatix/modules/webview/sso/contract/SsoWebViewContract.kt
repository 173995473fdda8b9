/*
 * Declares the view, presenter and router roles of the SSO web page screen; the presenter's
 * WebViewClient calls the view's handleRedirectUrl once a page starts with the redirect prefix.
 */
package com.brilatix.modules.webview.sso.contract

import android.webkit.WebViewClient

import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.webview.contract.BaseWebViewContract

interface SsoWebViewContract {

    interface View : BaseWebViewContract.View {
        fun loadWebPage(url: String, redirectUrl: String?)
        fun handleRedirectUrl(url: String?)
    }

    interface Presenter : BaseWebViewContract.Presenter {
        fun getWebViewClient(url: String, redirectUrl: String?): WebViewClient
    }

    interface Router : BaseRouter {
        fun openWebPage()
    }
}
