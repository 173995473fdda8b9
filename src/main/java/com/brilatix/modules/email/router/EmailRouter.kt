/*
 * Turns the email screen's navigation requests into screen changes. The password and SSO sign-in
 * screens are pushed as fragments onto the back stack through the injected EmailFragment. Sign-up
 * starts a separate activity, and finish closes the hosting activity.
 */
package com.brilatix.modules.email.router

import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.modules.email.contract.EmailContract
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.password.view.PasswordFragment
import com.brilatix.modules.signup.building.view.SignUpActivity
import com.brilatix.modules.sso.view.SsoSignInFragment
import javax.inject.Inject

class EmailRouter @Inject constructor(private val fragment: EmailFragment): EmailContract.Router {
    override fun goToPassword(email: String) {
        fragment.navigateToFragment(PasswordFragment.getInstance(email), addToBackStack = true)
    }

    override fun goToSignUp(email: String, buildings: List<SignupBuildingEntity>?, guest: Boolean) {
        // The host activity is passed through unchanged, so it is null if the fragment is not
        // attached at this moment.
        SignUpActivity.navigate(fragment.activity, email, buildings, guest)
    }

    override fun goToSsoSignIn(email: String, needCreateAccount: Boolean) {
        fragment.navigateToFragment(SsoSignInFragment.newInstance(email, needCreateAccount), addToBackStack = true)
    }

    override fun finish() {
        // Does nothing when the fragment currently has no host activity.
        fragment.activity?.finish()
    }
}
