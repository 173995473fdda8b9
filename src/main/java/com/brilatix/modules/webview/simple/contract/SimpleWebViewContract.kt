/*
 * Groups the view, presenter and router interfaces of the simple web view screen, and only the
 * router adds a member of its own, openWebPage.
 */
package com.brilatix.modules.webview.simple.contract

import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.webview.contract.BaseWebViewContract

class SimpleWebViewContract {
    interface View : BaseWebViewContract.View
    interface Presenter : BaseWebViewContract.Presenter
    interface Router : BaseRouter {
        fun openWebPage()
    }
}
