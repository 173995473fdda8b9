/*
 * Performs the enter-code screen's navigation through its fragment: it either pushes a new
 * congrats fragment or finishes the hosting activity.
 */
package com.brilatix.modules.signup.entercode.router

import com.brilatix.modules.signup.congrats.view.CongratsFragment
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment

import javax.inject.Inject

class EnterCodeRouter @Inject constructor(
        private val fragment: EnterCodeFragment
) : EnterCodeContract.Router {

    override fun navigateToCongratsScreen() {
        fragment.navigateToFragment(CongratsFragment.newInstance())
    }

    override fun finish() {
        // Nothing happens if the fragment is no longer attached to an activity.
        fragment.activity?.finish()
    }

}
