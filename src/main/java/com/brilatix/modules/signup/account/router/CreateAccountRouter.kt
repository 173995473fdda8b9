/*
 * Performs navigation for the create-account fragment, using the injected fragment instance to
 * push the password step or to close its host activity.
 */
package com.brilatix.modules.signup.account.router

import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.account.contract.CreateAccountContract
import com.brilatix.modules.signup.account.view.CreateAccountFragment
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import javax.inject.Inject

class CreateAccountRouter @Inject constructor(private val fragment: CreateAccountFragment) :
    CreateAccountContract.Router {

    override fun goToCreatePassword(signUpEntity: SignUpEntity) {
        // Adding the transaction to the back stack lets Back return to this screen from the
        // password step.
        fragment.navigateToFragment(
            CreatePasswordFragment.newInstance(signUpEntity),
            addToBackStack = true
        )
    }

    override fun finish() {
        // Does nothing when the fragment is no longer attached to an activity.
        fragment.activity?.finish()
    }
}
