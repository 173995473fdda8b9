/*
 * Declares the view, router and presenter roles for the web view screen that serves SDK requests
 * from a page. Each presenter handler answers one kind of request.
 */
package com.brilatix.modules.webview.sdk.contract

import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.webview.contract.BaseWebViewContract

interface SdkWebViewContract {
    interface View : BaseWebViewContract.View
    interface Router : BaseRouter {
        fun openWebPage()
    }

    interface Presenter : BaseWebViewContract.Presenter {
        fun handleGetJwt()
        fun handleGetUser()
        fun handleGetCurrentBuilding()
        fun handleGetBuildings()
        /**
         * The key and value may be null, and the presenter passes them on unchanged.
         */
        fun handleSetStorage(key: String?, value: String?)
        fun handleGetStorage(key: String?)
        fun handleInit(appUuid: String)
    }
}
