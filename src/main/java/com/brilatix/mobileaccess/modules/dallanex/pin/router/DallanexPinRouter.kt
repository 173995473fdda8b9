/*
 * Router for the PIN screen whose finish closes the activity hosting the fragment; when the
 * fragment has no activity the call does nothing.
 */
package com.brilatix.mobileaccess.modules.dallanex.pin.router

import com.brilatix.mobileaccess.modules.dallanex.pin.contract.DallanexPinContract
import com.brilatix.mobileaccess.modules.dallanex.pin.view.DallanexPinFragment
import javax.inject.Inject

class DallanexPinRouter @Inject constructor(
    private val fragment: DallanexPinFragment
) : DallanexPinContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
