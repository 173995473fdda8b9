/*
 * Hosts the amenities list in a non-fullscreen activity, started with optional extras that are
 * passed on to the fragment.
 */
package com.brilatix.modules.amenities.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import co.rallaro.sdk.R

import com.brilatix.core.modules.view.BaseActivity

class AmenitiesActivity : BaseActivity() {
    override fun isFullScreenActivity() = false

    companion object {

        fun navigate(activity: Activity?, extras: Bundle? = null) {
            // A null activity makes this call a silent no-op.
            activity ?: return
            val intent = Intent(activity, AmenitiesActivity::class.java)
            extras?.let { intent.putExtras(it) }
            activity.startActivity(intent)
        }

    }

    override fun getFragmentContainerId() = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the fragment, so it is only added on a fresh
        // start.
        if (savedInstanceState == null) {
            navigateToFragment(
                AmenitiesFragment.newInstance(intent.extras)
            )
        }
    }

}
