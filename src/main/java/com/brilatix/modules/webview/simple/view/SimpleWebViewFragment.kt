/*
 * Shows the simple web view screen on top of BaseWebViewFragment. It builds its own Dagger
 * component from the application's AppComponent and itself, then is injected through
 * injectDependencies. The toolbar title text comes from ARGUMENT_TOOLBAR_TITLE and is styled with
 * the shared font and colour providers. Back presses go back through the presenter when it can go
 * back and a connection exists, and otherwise close the activity.
 */
package com.brilatix.modules.webview.simple.view

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.webview.view.BaseWebViewFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getOrFallback
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.webview.simple.contract.SimpleWebViewContract
import com.brilatix.modules.webview.simple.di.DaggerSimpleWebViewComponent
import com.brilatix.modules.webview.simple.di.SimpleWebViewComponent
import com.brilatix.modules.webview.simple.presenter.SimpleWebViewPresenter
import com.brilatix.utils.extensions.hasConnection

class SimpleWebViewFragment : BaseWebViewFragment(), SimpleWebViewContract.View {
    override val layoutId get(): Int = R.layout.fragment_web_view

    override val toolbarId get(): Int = com.wilson3101.R.id.toolbar

    override fun getViewForBind(): SimpleWebViewContract.View = this

    /**
     * Built lazily on first use. A missing activity, or an application that is not HqoApplication,
     * makes the cast throw.
     */
    private val component: SimpleWebViewComponent by lazy {
        DaggerSimpleWebViewComponent.factory().create(
            (activity?.application as HqoApplication).component,
            this@SimpleWebViewFragment
        )
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    /**
     * This method and applyColors both find the toolbar title through requireView, so they throw
     * if called before the fragment's view exists.
     */
    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(
            requireView().findViewById<TextView>(R.id.web_view_toolbar_title)
        )
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById<TextView>(R.id.web_view_toolbar_title)
        )
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    override fun customScriptAction() {
    }

    /**
     * Looked up again on every call rather than cached, and it throws through requireView when no
     * view exists.
     */
    override fun getWebView(): WebView  = requireView().findViewById(R.id.web_view_host)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments bundle the text is set to null, which a TextView shows as empty.
        requireView().findViewById<TextView>(R.id.web_view_toolbar_title)?.text =
            arguments?.getOrFallback(ARGUMENT_TOOLBAR_TITLE, "")
    }

    override fun handleBackButtonClick(): Boolean {
        // Even with history to go back to, a missing connection closes the activity instead. Both
        // branches return true, so the press always counts as handled.
        return if ((presenter as SimpleWebViewPresenter).canGoBack() && requireContext().hasConnection()) {
            (presenter as SimpleWebViewPresenter).handleBackPressed()
            true
        } else {
            requireActivity().finish()
            true
        }
    }

    companion object {
        /**
         * This key is read from the fragment arguments in onViewCreated to set the toolbar title
         * text.
         */
        const val ARGUMENT_TOOLBAR_TITLE = "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE"

        /**
         * Use this factory method to create a new instance of [SimpleWebViewFragment].
         *
         * @param arguments - [Bundle] arguments that used in [SimpleWebViewFragment].
         *
         * @return new instance of the [SimpleWebViewFragment]
         */
        fun newInstance(arguments: Bundle? = null) = SimpleWebViewFragment().also { it.arguments = arguments }
    }
}
