/*
 * Ends the pick-up screen by finishing the activity that hosts the injected fragment, and does
 * nothing once the fragment is detached.
 */
package com.brilatix.orderahead.modules.pickup.router

import com.brilatix.orderahead.modules.pickup.contract.PickUpContract
import com.brilatix.orderahead.modules.pickup.view.PickUpFragment
import javax.inject.Inject

class PickUpRouter @Inject constructor(
    private val fragment: PickUpFragment
) : PickUpContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
