/*
 * Router for the registration screen. Finishing closes the activity that hosts the injected
 * fragment, and does nothing when the fragment is not attached to an activity.
 */
package com.brilatix.mobileaccess.modules.dallanex.register.router

import androidx.fragment.app.FragmentActivity

import com.brilatix.mobileaccess.modules.dallanex.register.contract.DallanexRegisterContract
import com.brilatix.mobileaccess.modules.dallanex.register.view.DallanexRegisterFragment

import javax.inject.Inject

class DallanexRegisterRouter @Inject constructor(
        private val fragment: DallanexRegisterFragment
) : DallanexRegisterContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
