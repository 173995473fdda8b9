/*
 * Hosts the photo screen: other activities open it through navigate, and on first creation it
 * places the fragment in the container.
 */
package com.renviren.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renviren.R
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.core.utils.extensions.replaceFragment

class GenericaActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postponeEnterTransition()

        // The fragment is added only on first creation; after recreation the system restores it,
        // and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(R.id.container, GenericaFragment.newInstance())
        }
    }

    override fun showActivityProgress(show: Boolean, consumer: Any?) {
    }

    companion object {
        /**
         * A null activity makes this call do nothing.
         */
        fun navigate(activity: Activity?) {
            activity?.startActivity(
                Intent(activity, GenericaActivity::class.java)
            )
        }
    }
}
