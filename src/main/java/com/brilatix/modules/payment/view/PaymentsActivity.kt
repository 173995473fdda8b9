/*
 * Hosts the payments list: the companion navigate call starts this activity, and onCreate puts a
 * new PaymentsFragment into R.id.container.
 */
package com.brilatix.modules.payment.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity

class PaymentsActivity : BaseActivity() {

    companion object {
        fun navigate(activity: Activity?) {
            activity?.startActivity(Intent(activity, PaymentsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment only on a fresh start, because after recreation the restored fragment
        // is kept and a second copy would stack.
        if (savedInstanceState == null) {
            navigateToFragment(PaymentsFragment.newInstance())
        }
    }

    override fun getFragmentContainerId() = R.id.container

    override fun isFullScreenActivity() = false

    override fun showActivityProgress(show: Boolean, consumer: Any?) {
    }
}
