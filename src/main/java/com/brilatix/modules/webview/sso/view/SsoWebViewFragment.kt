/*
 * Shows the SSO login page and reports where it ends. After the view is created, the fragment
 * reads the start URL and optional redirect prefix from its arguments, configures the WebView,
 * installs the presenter's clients and loads the URL. When the client reaches the redirect prefix,
 * it calls handleRedirectUrl, which returns the full URL to the calling activity. Back steps
 * through the presenter's history while online, and otherwise closes the activity.
 */
package com.brilatix.modules.webview.sso.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.TextView

import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.webview.view.BaseWebViewFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getOrFallback
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.webview.sso.contract.SsoWebViewContract
import com.brilatix.modules.webview.sso.di.DaggerSsoWebViewComponent
import com.brilatix.modules.webview.sso.di.SsoWebViewComponent
import com.brilatix.modules.webview.sso.presenter.SsoWebViewPresenter
import com.brilatix.utils.extensions.hasConnection

class SsoWebViewFragment : BaseWebViewFragment(), SsoWebViewContract.View {

    companion object {
        const val ARGUMENT_URL_TO_LOAD = "SsoWebViewFragment.ARGUMENT_URL_TO_LOAD"
        const val ARGUMENT_REDIRECT_URL_TO_LOAD = "SsoWebViewFragment.ARGUMENT_REDIRECT_URL_TO_LOAD"

        fun newInstance(arguments: Bundle? = null) =
            SsoWebViewFragment().also { it.arguments = arguments }
    }

    /**
     * Built on first use; needs the fragment attached to an activity whose application is
     * HqoApplication, otherwise the cast throws.
     */
    private val component: SsoWebViewComponent by lazy {
        DaggerSsoWebViewComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override fun getViewForBind(): SsoWebViewContract.View {
        return this
    }

    public override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont
            .applyToViews(requireView().findViewById<TextView>(R.id.web_view_toolbar_title))
    }

    override fun applyColors() {
        val view = requireView().findViewById<TextView>(R.id.web_view_toolbar_title)
        colorsProvider.defaultTextColor.setColorToViews(view)
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    override fun getWebView(): WebView {
        return requireView().findViewById(R.id.web_view_host)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun loadWebPage(url: String, redirectUrl: String?) {
        val webView = getWebView()
        webView.settings
            .apply {
                javaScriptEnabled = true
                setSupportZoom(true)
                domStorageEnabled = true
                displayZoomControls = false
                builtInZoomControls = true
                allowContentAccess = true
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(true)
            }
        // The client is installed before loadUrl so the first page's start, finish and error
        // callbacks already go through the redirect and history logic.
        val webViewClient = (presenter as SsoWebViewPresenter).getWebViewClient(url, redirectUrl)
        webViewClient?.let {
            webView.webViewClient = it
        }
        (presenter as SsoWebViewPresenter).getWebChromeClient()?.let {
            webView.webChromeClient = it
        }
        // A fixed user agent string is set before the first request so every page, the first
        // included, receives it.
        webView.settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 10; wv) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/88.0.4324.181 Mobile Safari/537.36"
        webView.loadUrl(url)
    }

    override fun handleBackButtonClick(): Boolean {
        // Both branches return true; going back requires presenter history and a connection, and
        // otherwise the activity finishes without a result being set here.
        return if ((presenter as SsoWebViewPresenter).canGoBack() && requireContext().hasConnection()) {
            (presenter as SsoWebViewPresenter).handleBackPressed()
            true
        } else {
            requireActivity().finish()
            true
        }
    }

    /**
     * RESULT_OK carries the whole redirect URL under FULL_REDIRECT_URL; a null url is put as a
     * null extra.
     */
    override fun handleRedirectUrl(url: String?) {
        val activity = requireActivity()
        val intent = Intent()
        intent.putExtra(SsoWebViewActivity.FULL_REDIRECT_URL, url)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun customScriptAction() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Example: an argument of only spaces trims to empty and loads nothing; a missing
            // redirect argument gives null, which turns off redirect detection in the presenter's
            // client.
            val urlToLoad = it.getOrFallback(ARGUMENT_URL_TO_LOAD, "")?.trim()
            if (!urlToLoad.isNullOrEmpty() && URLUtil.isValidUrl(urlToLoad)) {
                loadWebPage(urlToLoad, arguments?.getString(ARGUMENT_REDIRECT_URL_TO_LOAD, null))
            }
        }
    }

    override val layoutId get(): Int = R.layout.fragment_web_view

    override val toolbarId get(): Int = com.wilson3101.R.id.toolbar
}
