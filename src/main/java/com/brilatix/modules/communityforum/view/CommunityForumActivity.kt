/*
 * Hosts the forum in a full-screen activity, placing the forum fragment in its container on first
 * creation; callers launch it through navigate.
 */
package com.brilatix.modules.communityforum.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity

class CommunityForumActivity : BaseActivity() {
    override fun isFullScreenActivity(): Boolean = true
    override fun getFragmentContainerId(): Int = R.id.container
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped when state is restored, since the framework restores the existing fragment.
        if (savedInstanceState == null) {
            navigateToFragment(CommunityForumFragment.newInstance())
        }
    }

    companion object {
        fun navigate(activity: Activity?) {
            // A null activity makes this a no-op.
            activity?.startActivity(Intent(activity, CommunityForumActivity::class.java))
        }
    }
}
