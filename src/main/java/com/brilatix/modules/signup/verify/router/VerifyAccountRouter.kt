package com.brilatix.modules.signup.verify.router

import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import com.brilatix.modules.signup.verify.contract.VerifyAccountContract
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment
import javax.inject.Inject

class VerifyAccountRouter @Inject constructor(
    private val fragment: VerifyAccountFragment
) : VerifyAccountContract.Router {
    /**
     * Throws ClassCastException unless the fragment implements FragmentNavigator; the code screen
     * replaces this one without a back-stack entry, so repeated visits never stack duplicates.
     */
    override fun navigateToEnterCode() = (fragment as FragmentNavigator).navigateToFragment(EnterCodeFragment.newInstance())

    override fun finish() {
        // Does nothing once the fragment is detached from its activity.
        fragment.activity?.finish()
    }
}
