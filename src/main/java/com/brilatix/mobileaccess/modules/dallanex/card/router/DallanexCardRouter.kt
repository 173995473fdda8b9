/*
 * Implements the card screen's router by closing the activity that hosts the injected fragment.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.router

import com.brilatix.mobileaccess.modules.dallanex.card.contract.DallanexCardContract
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import javax.inject.Inject

class DallanexCardRouter @Inject constructor(
    private val fragment: DallanexCardFragment
): DallanexCardContract.Router {

    override fun finish() {
        // When the fragment is detached, activity is null and nothing happens.
        fragment.activity?.finish()
    }
}
