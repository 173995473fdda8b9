/*
 * Hosts the proxy screen in a non-fullscreen activity started via navigate; on first launch
 * onCreate places a new fragment into the container.
 */
package com.brilatix.mobileaccess.modules.proxy.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.mobileaccess.R

class ProxyMobileAccessActivity: BaseActivity() {
    override fun isFullScreenActivity() = false

    override fun getFragmentContainerId() = R.id.container

    companion object {
        fun navigate(activity: Activity?) {
            activity?.startActivity(Intent(activity, ProxyMobileAccessActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped on recreation, when the fragment manager restores the earlier fragment, so no
        // second one is made.
        if (savedInstanceState == null) {
            navigateToFragment(ProxyMobileAccessFragment.newInstance())
        }
    }
}
