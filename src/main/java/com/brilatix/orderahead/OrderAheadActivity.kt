package com.brilatix.orderahead

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment

internal class OrderAheadActivity : BaseActivity() {

    override fun getFragmentContainerId() = R.id.container

    // <editor-fold desc="Lifecycle">

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment is added only on first creation; after recreation the restored fragment is
        // kept, so a second copy is not stacked.
        if (savedInstanceState == null) {
            navigateToFragment(OrderAheadParentFragment.newInstance())
        }
    }

    // </editor-fold>

    // <editor-fold desc="Navigation">

    companion object {

        /**
         * A null activity makes this a no-op, because it returns before the intent is built.
         */
        fun navigate(activity: Activity?) {
            val intent = Intent(activity ?: return, OrderAheadActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    // </editor-fold>
}
