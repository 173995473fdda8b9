/*
 * Routes the building-selection screen onward by asking the injected fragment to replace itself
 * with the account-creation or policies screen, each carrying the sign-up data forward and added
 * to the back stack, or closes the hosting activity.
 */
package com.brilatix.modules.signup.building.router

import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.account.view.CreateAccountFragment
import com.brilatix.modules.signup.building.contract.SelectBuildingContract
import com.brilatix.modules.signup.building.view.SelectBuildingFragment
import com.brilatix.modules.signup.policies.view.PoliciesFragment

import javax.inject.Inject

class SelectBuildingRouter @Inject constructor(private val fragment: SelectBuildingFragment) : SelectBuildingContract.Router {
    override fun goToCreateAccount(signUpEntity: SignUpEntity) {
        fragment.navigateToFragment(CreateAccountFragment.newInstance(signUpEntity), addToBackStack = true)
    }

    override fun goToPoliciesScreen(signUpEntity: SignUpEntity) {
        fragment.navigateToFragment(PoliciesFragment.newInstance(signUpEntity), addToBackStack = true)
    }

    /**
     * Uses a safe call, so nothing happens when the fragment is no longer attached to an activity.
     */
    override fun finish() {
        fragment.activity?.finish()
    }
}
