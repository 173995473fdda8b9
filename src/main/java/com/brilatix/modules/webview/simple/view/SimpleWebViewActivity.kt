/*
 * Hosts the simple web view. It uses the activity_web_view layout, places a SimpleWebViewFragment
 * built from its intent extras into fragments_container, and forwards progress requests to the
 * layout's DefaultProgressView. Callers start it through navigate, which copies an optional extras
 * bundle into the launch intent.
 */
package com.brilatix.modules.webview.simple.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brilatix.R
import com.brilatix.core.modules.components.DefaultProgressView
import com.brilatix.core.modules.view.BaseActivity

class SimpleWebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent extras become the fragment's arguments unchanged, so a key such as
        // ARGUMENT_TOOLBAR_TITLE passes straight through from navigate to the fragment.
        navigateToFragment(
            // fragmentToNavigate
            SimpleWebViewFragment.newInstance(intent.extras)
        )
    }

    override fun showActivityProgress(show: Boolean, consumer: Any?) {
        findViewById<DefaultProgressView>(
            R.id.progress_view
        ).changeProgressVisibility(show, consumer)
    }

    override fun getFragmentContainerId(): Int = R.id.fragments_container

    override fun getLayoutId(): Int = R.layout.activity_web_view

    companion object {
        fun navigate(context: Context?, extras: Bundle? = null) {
            // A null context ends the call without starting anything.
            context ?: return
            val intent = Intent(context, SimpleWebViewActivity::class.java)
            extras?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }
}
