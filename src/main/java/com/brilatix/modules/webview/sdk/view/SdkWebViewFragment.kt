/*
 * SDK web view screen that exposes a JavaScript bridge to the loaded page and forwards each bridge
 * call to the presenter. The Dagger component is built lazily from the application component when
 * injectDependencies runs. The base class calls the other overrides to find views, apply fonts and
 * colors, and set up scripts. Back presses, from the toolbar or from the page, either step back in
 * web history or close the activity.
 */
package com.brilatix.modules.webview.sdk.view

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.webview.view.BaseWebViewFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.webview.sdk.contract.SdkWebViewContract
import com.brilatix.modules.webview.sdk.di.DaggerSdkWebViewComponent
import com.brilatix.modules.webview.sdk.di.SdkWebViewComponent
import com.brilatix.modules.webview.sdk.presenter.SdkWebViewPresenter
import com.brilatix.modules.webview.sdk.webinterface.SdkWebAppInterface
import com.brilatix.utils.extensions.hasConnection

class SdkWebViewFragment : BaseWebViewFragment(), SdkWebViewContract.View {

    /**
     * Requires the fragment to be attached and the application to be an HqoApplication. The
     * component is built on first access, which in this file is injectDependencies.
     */
    private val component: SdkWebViewComponent by lazy {
        DaggerSdkWebViewComponent.factory().create(
            (activity?.application as HqoApplication).component, this
        )
    }

    override fun getWebView(): WebView = requireView().findViewById(R.id.web_view_host)

    override fun getViewForBind(): SdkWebViewContract.View = this

    override val layoutId get() = R.layout.fragment_web_view

    override val toolbarId get() = R.id.toolbar

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.bodyBoldFont, requireView().findViewById<TextView>(R.id.web_view_toolbar_title))
    }

    override fun applyColors() {
        val textColor = colorsProvider.defaultTextColor
        setColorToViews(textColor, requireView().findViewById<TextView>(R.id.web_view_toolbar_title))
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    /**
     * Registers the bridge under the name Android, so page scripts call methods such as
     * window.Android.getJWT. Each callback assumes presenter is an SdkWebViewPresenter.
     */
    override fun customScriptAction() {
        requireView().findViewById<WebView>(R.id.web_view_host).addJavascriptInterface(
            SdkWebAppInterface(
                initCallback = { (presenter as SdkWebViewPresenter).handleInit(it) },
                getJwtCallback = { (presenter as SdkWebViewPresenter).handleGetJwt() },
                getUserCallback = { (presenter as SdkWebViewPresenter).handleGetUser() },
                getBuildingCallback = { (presenter as SdkWebViewPresenter).handleGetCurrentBuilding() },
                getBuildingsCallback = { (presenter as SdkWebViewPresenter).handleGetBuildings() },
                getStorageCallback = { (presenter as SdkWebViewPresenter).handleGetStorage(it) },
                setStorageCallback = { key, value -> (presenter as SdkWebViewPresenter).handleSetStorage(key, value) },
                backCallback = { handleBackButtonClick() }
            ),
            ANDROID_JAVASCRIPT_INTERFACE
        )
    }

    override fun handleBackButtonClick(): Boolean {
        // Steps back in the page only when the presenter reports history and the device has a
        // connection; otherwise the activity closes. Both branches return true, so the press
        // always counts as handled.
        return if ((presenter as SdkWebViewPresenter).canGoBack() && requireContext().hasConnection()) {
            (presenter as SdkWebViewPresenter).handleBackPressed()
            true
        } else {
            requireActivity().finish()
            true
        }
    }

    companion object {
        const val ANDROID_JAVASCRIPT_INTERFACE = "Android"

        fun newInstance(arguments: Bundle? = null) =
            SdkWebViewFragment().apply { this.arguments = arguments }
    }
}
