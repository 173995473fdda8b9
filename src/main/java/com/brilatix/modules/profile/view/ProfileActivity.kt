/*
 * Hosts the profile screen in its own activity. navigate starts it from any activity and ignores a
 * null caller, and onCreate places a fresh ProfileFragment in R.id.container.
 */
package com.brilatix.modules.profile.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity

class ProfileActivity : BaseActivity() {

    companion object {
        fun navigate(activity: Activity?) {
            activity?.apply {
                val intent = Intent(this, ProfileActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun getFragmentContainerId() = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs only on first creation, so after recreation the restored fragment is reused
        // rather than added twice.
        if (savedInstanceState == null) {
            navigateToFragment(ProfileFragment.newInstance())
        }
    }
}
