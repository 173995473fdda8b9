/*
 * Hosts the payment web screen. navigate starts this activity with optional extras, and onCreate
 * passes those extras on as the arguments of a new PaymentWebViewFragment placed in the layout's
 * fragment container. The base activity's progress indicator is shown or hidden through the
 * layout's progress view.
 */
package com.brilatix.modules.webview.payment.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.brilatix.R
import com.brilatix.core.modules.components.DefaultProgressView
import com.brilatix.core.modules.view.BaseActivity

class PaymentWebViewActivity : BaseActivity() {

    companion object {
        /**
         * Does nothing when the context is null. The extras are copied into the intent only when
         * they are given.
         */
        fun navigate(context: Context?, extras: Bundle? = null) {
            context?.let {
                val intent = Intent(it, PaymentWebViewActivity::class.java)
                extras?.let { bundle -> intent.putExtras(bundle) }
                it.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun getFragmentContainerId(): Int = R.id.fragments_container

    override fun showActivityProgress(show: Boolean, listener: Any?) {
        findViewById<DefaultProgressView>(R.id.progress_view).changeProgressVisibility(show, listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateToFragment(PaymentWebViewFragment.newInstance(intent.extras))
    }
}
