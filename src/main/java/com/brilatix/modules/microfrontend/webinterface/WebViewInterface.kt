/*
 * Exposed to page JavaScript, it calls the callback only when a posted message equals the
 * navigation-state-change string; other and null messages are ignored.
 */
package com.brilatix.modules.microfrontend.webinterface

import android.webkit.JavascriptInterface

class WebViewInterface(private val onNavigationStateChanged: () -> Unit) {

    companion object {
        private const val NAVIGATION_STATE_CHANGE = "navigationStateChange"
    }

    @JavascriptInterface
    fun postMessage(message: String?) {
        if (message == NAVIGATION_STATE_CHANGE) {
            onNavigationStateChanged.invoke()
        }
    }
}
