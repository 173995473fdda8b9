/*
 * Hosts the SSO fragment, passing its launch extras on unchanged as the fragment's arguments; the
 * fragment returns the reached redirect URL to the caller under FULL_REDIRECT_URL.
 */
package com.brilatix.modules.webview.sso.view

import android.app.Activity
import android.os.Bundle
import android.content.Intent

import com.brilatix.R
import com.brilatix.core.modules.components.DefaultProgressView
import com.brilatix.core.modules.view.BaseActivity

class SsoWebViewActivity : BaseActivity() {

    companion object {
        const val FULL_REDIRECT_URL = "full_redirect_url"

        /**
         * Callers put the start URL and redirect prefix into extras under the fragment's argument
         * keys; with null extras the fragment gets no arguments and loads nothing.
         */
        fun getIntent(activity: Activity, extras: Bundle? = null): Intent {
            val intent = Intent(activity, SsoWebViewActivity::class.java)
            extras?.let { intent.putExtras(it) }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateToFragment(SsoWebViewFragment.newInstance(intent.extras))
    }

    override fun showActivityProgress(show: Boolean, consumer: Any?) {
        findViewById<DefaultProgressView>(R.id.progress_view).changeProgressVisibility(
            show,
            consumer
        )
    }

    override fun getFragmentContainerId() = R.id.fragments_container

    override fun getLayoutId() = R.layout.activity_web_view
}
