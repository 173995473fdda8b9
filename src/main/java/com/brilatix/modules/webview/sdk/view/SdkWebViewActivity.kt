/*
 * Hosts the SDK web view in one activity. navigate starts it with optional extras, and onCreate
 * passes those extras to a new SdkWebViewFragment. Progress requests from the base class are shown
 * on the layout's progress view.
 */
package com.brilatix.modules.webview.sdk.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brilatix.R
import com.brilatix.core.modules.components.DefaultProgressView
import com.brilatix.core.modules.view.BaseActivity

class SdkWebViewActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_web_view
    override fun getFragmentContainerId() = R.id.fragments_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation, so newInstance is called each time
        // onCreate runs.
        navigateToFragment(SdkWebViewFragment.newInstance(intent.extras))
    }

    override fun showActivityProgress(show: Boolean, consumer: Any?) {
        findViewById<DefaultProgressView>(R.id.progress_view).changeProgressVisibility(show, consumer)
    }

    companion object {
        fun navigate(context: Context?, extras: Bundle? = null) {
            // A null context skips the launch without any error.
            context?.let {
                val nextActivityIntent = Intent(it, SdkWebViewActivity::class.java)
                extras?.let { intentExtras ->
                    nextActivityIntent.putExtras(intentExtras)
                }
                it.startActivity(nextActivityIntent)
            }
        }
    }
}
