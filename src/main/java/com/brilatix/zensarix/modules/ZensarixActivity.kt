/*
 * Hosts the Zensarix screens. navigate passes a trait name in the intent, and on first creation
 * onCreate gives that name to a new ZensarixParentFragment placed in R.id.container.
 */
package com.brilatix.zensarix.modules

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment

class ZensarixActivity : BaseActivity() {

    override fun getFragmentContainerId(): Int {
        return R.id.container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent fragment is added only on first creation. After a recreation the restored
        // fragment is still there, so adding it again would give two copies.
        if (savedInstanceState == null) {
            navigateToFragment(ZensarixParentFragment.newInstance(intent.getStringExtra(TRAIT_NAME)))
        }
    }

    companion object {

        const val TRAIT_NAME = "trait_name"

        fun navigate(activity: Activity?, traitName: String?) {
            // If the activity is null, the method returns early and builds no intent.
            val intent = Intent(activity ?: return, ZensarixActivity::class.java).also {
                it.putExtra(TRAIT_NAME, traitName)
            }
            activity?.startActivity(intent)
        }
    }
}
