/*
 * Shows the payment web page and links it to the presenter. A Dagger component tied to this
 * fragment is built lazily and supplies its dependencies, and the overrides give the base fragment
 * its layout, toolbar, styling and web view. customScriptAction exposes a JavaScript object so
 * that card data posted by the page is saved through the presenter. A back press steps back
 * through the page history only while the device is online.
 */
package com.brilatix.modules.webview.payment.view

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.app.data.payments.entities.PaymentCardScript
import com.brilatix.core.modules.webview.view.BaseWebViewFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.webview.payment.contract.PaymentWebViewContract
import com.brilatix.modules.webview.payment.di.DaggerPaymentWebViewComponent
import com.brilatix.modules.webview.payment.di.PaymentWebViewComponent
import com.brilatix.modules.webview.payment.presenter.PaymentWebViewPresenter
import com.brilatix.modules.webview.payment.webinterface.PaymentWebAppInterface
import com.brilatix.utils.extensions.hasConnection

class PaymentWebViewFragment : BaseWebViewFragment(), PaymentWebViewContract.View {

    companion object {
        fun newInstance(arguments: Bundle? = null) = PaymentWebViewFragment().apply {
            this.arguments = arguments
        }
    }

    /**
     * Built on first use. This needs the fragment to be attached to an activity whose application
     * is HqoApplication, otherwise the cast throws.
     */
    private val component: PaymentWebViewComponent by lazy { DaggerPaymentWebViewComponent.factory().create((activity?.application as HqoApplication).component, this) }

    override fun getViewForBind(): PaymentWebViewContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override val layoutId get(): Int = R.layout.fragment_web_view

    override val toolbarId get(): Int = com.wilson3101.R.id.toolbar

    override fun applyFonts() {
        applyToViews(
            fontsProvider.getBodyBoldFont(),
            requireView().findViewById<TextView>(R.id.web_view_toolbar_title)
        )
    }

    override fun applyColors() {
        setColorToViews(
            colorsProvider.getDefaultTextColor(),
            requireView().findViewById<TextView>(R.id.web_view_toolbar_title)
        )
        // Also colors the back icon with the default text color, matching the title.
        backIconColorId = colorsProvider.getDefaultTextColor()
    }

    override fun getWebView(): WebView = requireView().findViewById(R.id.web_view_host)


    override fun customScriptAction() {
        // The page reaches this object under the name ReactNativeWebView. Card data goes to the
        // presenter, and a reported error is shown as a short toast with its message.
        requireView().findViewById<WebView>(R.id.web_view_host).addJavascriptInterface(
            PaymentWebAppInterface(
                { card: PaymentCardScript -> (presenter as PaymentWebViewPresenter).savePaymentCard(card) },
                {
                    Toast.makeText(requireContext(), it?.message, Toast.LENGTH_SHORT).show()
                }
            ), "ReactNativeWebView"
        )
    }

    override fun handleBackButtonClick(): Boolean {
        // Both paths consume the event. When the page has history and the device is online, the
        // presenter steps back. Otherwise the whole activity closes.
        return if ((presenter as PaymentWebViewPresenter).canGoBack() && requireContext().hasConnection()) {
            (presenter as PaymentWebViewPresenter).handleBackPressed()
            true
        } else {
            requireActivity().finish()
            true
        }
    }
}
