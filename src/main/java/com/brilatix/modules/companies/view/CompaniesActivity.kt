/*
 * Opens the full-screen company directory screen. navigate starts it from the given activity and
 * copies any extras into the intent. onCreate passes those extras to a new CompaniesFragment as
 * its arguments.
 */
package com.brilatix.modules.companies.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity

class CompaniesActivity: BaseActivity() {
    override fun getFragmentContainerId() = R.id.container

    override fun isFullScreenActivity() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: when the activity is recreated, its fragment is already restored,
        // so adding another one here would stack a duplicate.
        if (savedInstanceState == null) {
            navigateToFragment(CompaniesFragment.newInstance(intent.extras))
        }
    }

    companion object {
        fun navigate(activity: Activity?, extras: Bundle? = null) {
            activity?.let {
                val intent = Intent(activity, CompaniesActivity::class.java)
                extras?.let { intent.putExtras(it) }
                activity.startActivity(intent)
            }
        }
    }
}
