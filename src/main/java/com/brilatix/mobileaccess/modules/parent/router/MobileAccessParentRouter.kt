/*
 * Ends the parent flow by finishing the activity that hosts the fragment. If the fragment has no
 * activity at that moment, finish does nothing.
 */
package com.brilatix.mobileaccess.modules.parent.router

import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment
import javax.inject.Inject

class MobileAccessParentRouter @Inject constructor(
    private val fragment: MobileAccessParentFragment
) : MobileAccessParentContract.Router {
    override fun finish() {
        fragment.activity?.finish()
    }
}
