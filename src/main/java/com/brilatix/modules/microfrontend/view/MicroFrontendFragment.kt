/*
 * Shows a web page under a toolbar, with optional back and forward buttons in a footer.
 * onViewCreated sets the title, checks the URL argument and hands it to the presenter's handleUrl.
 * loadWebPage then sets up the WebView with clients supplied by the presenter, plus a JavaScript
 * bridge whose callback refreshes the two buttons. Dependencies come from a component built from
 * the application's component and this fragment, and injectDependencies must run before the
 * presenter is used.
 */
package com.brilatix.modules.microfrontend.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getOrFallback
import com.brilatix.core.utils.extensions.runOnMainThread
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.modules.microfrontend.contract.MicroFrontendContract
import com.brilatix.modules.microfrontend.di.DaggerMicroFrontendComponent
import com.brilatix.modules.microfrontend.di.MicroFrontendComponent
import com.brilatix.modules.microfrontend.presenter.MicroFrontendPresenter
import com.brilatix.modules.microfrontend.webinterface.WebViewInterface

class MicroFrontendFragment : BaseToolbarFragment<MicroFrontendPresenter, MicroFrontendContract.View>(),
    MicroFrontendContract.View {

    companion object {
        const val JAVASCRIPT_INTERFACE = "ReactNativeWebView"
        const val USER_AGENT = "Mozilla/5.0"

        fun newInstance(arguments: Bundle? = null) = MicroFrontendFragment().apply {
            this.arguments = arguments
        }
    }

    /**
     * Built on first use, so the fragment must be attached by then. The activity's application
     * must be an HqoApplication or the cast throws.
     */
    private val component: MicroFrontendComponent by lazy {
        DaggerMicroFrontendComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    /**
     * Returns true only when there are no arguments at all. If arguments exist but lack the key,
     * getBoolean returns false.
     */
    private val isNavigationEnabled: Boolean
        get() = arguments?.getBoolean(MicroFrontendActivity.IS_NAVIGATION_ENABLED) ?: true


    override val layoutId get(): Int = R.layout.fragment_micro_frontend
    override fun getViewForBind() = this
    override val toolbarId get(): Int = com.wilson3101.R.id.toolbar

    /**
     * Each call applies the settings again and adds the bridge again under the same name. File
     * access is off, while content access stays allowed.
     */
    override fun loadWebPage(url: String) {
        requireView().findViewById<WebView>(R.id.web_view_host).apply {
            settings.javaScriptEnabled = true
            settings.setSupportZoom(true)
            settings.domStorageEnabled = true
            settings.displayZoomControls = false
            settings.builtInZoomControls = true
            settings.allowContentAccess = true
            settings.allowFileAccess = false
            webViewClient = presenter.getWebViewClient()
            webChromeClient = presenter.getWebChromeClient()
            settings.userAgentString = USER_AGENT
            // The page reaches this object through the name JAVASCRIPT_INTERFACE. Calls from the
            // page come in on a WebView background thread, which is why updateNavigationState
            // moves its work to the main thread.
            addJavascriptInterface(
                WebViewInterface {
                    updateNavigationState()
                },
                JAVASCRIPT_INTERFACE
            )
            loadUrl(url)
        }
    }

    override fun updateNavigationState() {
        // Views and the WebView must be touched on the main thread. Each button is enabled only if
        // the current history allows a step that way.
        runOnMainThread {
            val webView = requireView().findViewById<WebView>(R.id.web_view_host) ?: return@runOnMainThread

            requireView().findViewById<ImageButton>(R.id.back_button)?.isEnabled = webView.canGoBack()
            requireView().findViewById<ImageButton>(R.id.forward_button)?.isEnabled = webView.canGoForward()
        }
    }

    override fun goBack() {
        requireView().findViewById<WebView>(R.id.web_view_host).goBack()
    }

    override fun goForward() {
        requireView().findViewById<WebView>(R.id.web_view_host).goForward()
    }


    override fun getLocalizationKeys(): List<String> = emptyList()
    override fun setLocalization(texts: Map<String, String>) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.web_view_toolbar_title).text = arguments?.getOrFallback(
            MicroFrontendActivity.TOOLBAR_TITLE,
            ""
        )
        // A URL with spaces around it is trimmed and passed on if it is valid. A blank or
        // malformed value such as "abc" is dropped silently, so no page loads.
        arguments?.getOrFallback(MicroFrontendActivity.URL_TO_LOAD, "")?.trim()?.takeIf {
            it.isNotEmpty() && URLUtil.isValidUrl(it)
        }?.let(presenter::handleUrl)

        if (isNavigationEnabled) {
            setNavigation()
        } else {
            // With navigation off, the footer group holding both buttons is hidden and no click
            // listeners are set.
            requireView().findViewById<Group>(R.id.footer_group).setVisible(false)
        }
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(requireView().findViewById<TextView>(R.id.web_view_toolbar_title))
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.run {
            setColorToViews(requireView().findViewById<TextView>(R.id.web_view_toolbar_title))
        }
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    override fun getBackIconResId() = R.drawable.ic_close_black

    /**
     * Both buttons start disabled until the page's callback reports its history. Each click then
     * moves one step through the WebView history.
     */
    private fun setNavigation() {
        requireView().findViewById<ImageButton>(R.id.back_button).isEnabled = false
        requireView().findViewById<ImageButton>(R.id.forward_button).isEnabled = false
        requireView().findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            goBack()
        }
        requireView().findViewById<ImageButton>(R.id.forward_button).setOnClickListener {
            goForward()
        }
    }

    override fun showLoading() = showActivityProgress(true)
    override fun hideLoading() = showActivityProgress(false)

    /**
     * The toolbar's home item closes the whole hosting activity rather than only this fragment.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                requireActivity().finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
