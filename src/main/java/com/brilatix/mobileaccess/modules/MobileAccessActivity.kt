/*
 * Hosts the mobile access screens: on first creation it places a MobileAccessParentFragment in the
 * container, and the companion's navigate starts it from a given activity.
 */
package com.brilatix.mobileaccess.modules

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment

class MobileAccessActivity : BaseActivity() {

	override fun getFragmentContainerId() = R.id.container

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Skipped on recreation, because the fragment manager restores the fragment already there.
		if (savedInstanceState == null) {
			navigateToFragment(MobileAccessParentFragment.newInstance())
		}
	}

	companion object {
		fun navigate(activity: Activity?) {
			activity?.run { startActivity(Intent(this, MobileAccessActivity::class.java)) }
		}
	}
}
