/*
 * Ends the card screen by finishing the activity that hosts the injected card fragment, and does
 * nothing when the fragment is detached.
 */
package com.brilatix.mobileaccess.modules.card.router

import com.brilatix.mobileaccess.modules.card.contract.CardContract
import com.brilatix.mobileaccess.modules.card.view.CardFragment
import javax.inject.Inject

class CardRouter @Inject constructor(
    private val fragment: CardFragment
) : CardContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
