/*
 * Hosts the shuttle flow as a non-fullscreen activity that puts a RoutesFragment into its
 * container on first creation.
 */
package com.brilatix.modules.shuttle.routes.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity

class ShuttleActivity : BaseActivity() {

    override fun isFullScreenActivity() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start. After recreation the restored fragment state already
        // holds the fragment, so adding it again would stack a duplicate.
        savedInstanceState ?: navigateToFragment(RoutesFragment.newInstance(intent.extras))
    }

    override fun getFragmentContainerId() = R.id.container

    companion object {
        fun navigate(activity: Activity?) {
            // Nothing happens for a null activity. No extras are set, so RoutesFragment gets null
            // arguments.
            activity?.startActivity(Intent(activity, ShuttleActivity::class.java))
        }
    }
}
