/*
 * Shows the settings screen by adding a SettingsFragment to this activity's container; navigate
 * starts it from any activity and does nothing for null.
 */
package com.brilatix.modules.settings.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import co.rallaro.sdk.R

import com.brilatix.core.modules.view.BaseActivity

class SettingsActivity : BaseActivity() {

    companion object {
        fun navigate(activity: Activity?) {
            activity?.let {
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
            }
        }
    }

    override fun getFragmentContainerId() = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means first creation; on recreation the restored fragment is kept rather
        // than a second one added.
        if (savedInstanceState == null) {
            navigateToFragment(SettingsFragment.newInstance())
        }
    }
}
