/*
 * Navigation that delegates to the injected fragment: going back uses the fragment's own back
 * handling, and finishing closes its host activity.
 */
package com.brilatix.modules.updatepassword.router

import com.brilatix.modules.updatepassword.contract.UpdatePasswordContract
import com.brilatix.modules.updatepassword.view.UpdatePasswordFragment
import javax.inject.Inject

class UpdatePasswordRouter @Inject constructor(private val fragment: UpdatePasswordFragment) : UpdatePasswordContract.Router {

    override fun navigateBack() {
        fragment.handleBackButtonClick()
    }

    override fun finish() {
        // Does nothing if the fragment is not attached to an activity.
        fragment.activity?.finish()
    }

}
