/*
 * Handles the take-action screen's navigation through the injected fragment. Opening emergency
 * options pushes a new fragment onto the back stack, and finish closes the host activity.
 */
package com.brilatix.zensarix.modules.action.router

import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.zensarix.modules.action.contract.TakeActionContract
import com.brilatix.zensarix.modules.action.view.TakeActionFragment
import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment
import javax.inject.Inject

class TakeActionRouter @Inject constructor(
    private val fragment: TakeActionFragment
) : TakeActionContract.Router {

    /**
     * The fragment must implement FragmentNavigator, or this cast throws.
     */
    override fun navigateToEmergencyOptionsFragment() {
        (fragment as FragmentNavigator).navigateToFragment(
            EmergencyOptionsFragment.newInstance(),
            addToBackStack = true
        )
    }

    override fun finish() {
        // Does nothing while the fragment is detached, because activity is then null.
        fragment.activity?.finish()
    }
}
