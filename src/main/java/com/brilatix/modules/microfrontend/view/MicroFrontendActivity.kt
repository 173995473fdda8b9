/*
 * Opens a screen that hosts one web-page fragment. The URL, toolbar title and navigation flag are
 * stored as intent extras and passed on unchanged as that fragment's arguments.
 */
package com.brilatix.modules.microfrontend.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity

class MicroFrontendActivity : BaseActivity() {
    companion object {
        const val URL_TO_LOAD = "url_to_load"
        const val TOOLBAR_TITLE = "toolbar_title"
        const val IS_NAVIGATION_ENABLED = "is_navigation_enabled"

        /**
         * Does nothing when context is null. url and title may be null and are stored as given,
         * and isNavigationEnabled defaults to true.
         */
        fun navigate(
            context: Context?,
            url: String?,
            title: String?,
            isNavigationEnabled: Boolean = true
        ) {
            context?.run {
                startActivity(
                    Intent(context, MicroFrontendActivity::class.java).apply {
                        putExtra(URL_TO_LOAD, url)
                        putExtra(TOOLBAR_TITLE, title)
                        putExtra(IS_NAVIGATION_ENABLED, isNavigationEnabled)
                    }
                )
            }
        }
    }

    override fun getFragmentContainerId() = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only add the fragment on first creation; on recreation it is restored by the fragment manager.
        if (savedInstanceState == null) {
            // intent.extras become the fragment's arguments, so the fragment reads the three keys
            // above back from them.
            navigateToFragment(MicroFrontendFragment.newInstance(intent.extras))
        }
    }
}
