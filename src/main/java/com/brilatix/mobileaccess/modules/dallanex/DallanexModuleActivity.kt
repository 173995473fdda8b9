/*
 * Hosts the Dallanex flow: the companion's navigate starts this activity, which shows the register
 * fragment in the container on first creation.
 */
package com.brilatix.mobileaccess.modules.dallanex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.dallanex.register.view.DallanexRegisterFragment

class DallanexModuleActivity : BaseActivity() {

    override fun getFragmentContainerId(): Int = R.id.container

    companion object {
        fun navigate(activity: Activity?) {
            activity?.startActivity(Intent(activity, DallanexModuleActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated and its fragments are restored,
        // so adding the fragment again would duplicate it.
        if (savedInstanceState == null) {
            navigateToFragment(DallanexRegisterFragment.newInstance())
        }
    }
}
