/*
 * Groups the presenter, view and router interfaces of a web-based screen. The presenter takes URLs
 * and supplies the WebView clients, the view loads pages and moves through history, and the router
 * opens file pickers.
 */
package com.brilatix.modules.microfrontend.contract

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

class MicroFrontendContract {

    interface Presenter: BasePresenter {
        fun handleUrl(urlString: String)
        fun getWebChromeClient(): WebChromeClient
        fun getWebViewClient(): WebViewClient
    }

    interface View: BaseView {
        fun loadWebPage(url: String)
        fun goBack()
        fun goForward()
        fun updateNavigationState()
    }

    interface Router: BaseRouter {
        /**
         * The nullable callback receives the picked Uris, and acceptTypes narrows which files are
         * offered.
         */
        fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, acceptTypes: String?)
        fun openMultipleFilesChooser(filePathCallback: ValueCallback<Array<Uri>>?, acceptTypes: String?)
    }
}
