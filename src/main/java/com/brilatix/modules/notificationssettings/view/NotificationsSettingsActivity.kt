/*
 * Host activity that shows the notification settings fragment in R.id.container as a screen that
 * is not full-screen. The companion navigate starts it from a given activity and does nothing when
 * that activity is null.
 */
package com.brilatix.modules.notificationssettings.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity

class NotificationsSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the saved state is non-null and the earlier fragment is restored with it,
        // so adding it only on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            navigateToFragment(NotificationsSettingsFragment.getInstance())
        }
    }

    override fun getFragmentContainerId(): Int {
        return R.id.container
    }

    override fun isFullScreenActivity(): Boolean {
        return false
    }

    override fun showActivityProgress(show: Boolean, consumer: Any?) {

    }

    companion object {
        fun navigate(activity: Activity?) {
            activity?.startActivity(
                Intent(
                    activity, NotificationsSettingsActivity::class.java
                )
            )
        }
    }
}
