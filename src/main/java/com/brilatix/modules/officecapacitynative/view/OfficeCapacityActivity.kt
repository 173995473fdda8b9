/*
 * Hosts the office capacity screen. The companion's navigate starts the activity with the toolbar
 * title as an extra, and onCreate places the list fragment in the container with that title.
 */
package com.brilatix.modules.officecapacitynative.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity

class OfficeCapacityActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // navigate always puts the title key, so extras exist even when the title is null.
            intent.extras?.let { bundle ->
                navigateToFragment(
                    OfficeCapacityFragment.newInstance(bundle.getString(TOOLBAR_TITLE))
                )
            }
        }
    }

    override fun getFragmentContainerId() = R.id.container

    override fun isFullScreenActivity() = false

    companion object {
        const val TOOLBAR_TITLE = "toolbar_title"

         /**
          * A null activity makes this a no-op.
          */
         fun navigate(activity: Activity?, toolbarTitle: String?) {
            activity?.startActivity(Intent(activity, OfficeCapacityActivity::class.java).apply {
                putExtra(TOOLBAR_TITLE, toolbarTitle)
            })
        }
    }
}
