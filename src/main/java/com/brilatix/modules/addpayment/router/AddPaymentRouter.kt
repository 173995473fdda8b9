/*
 * Router whose finish closes the host activity of the add-payment fragment, and does nothing when
 * the fragment has no activity.
 */
package com.brilatix.modules.addpayment.router

import com.brilatix.modules.addpayment.contract.AddPaymentContract
import com.brilatix.modules.addpayment.view.AddPaymentFragment

import javax.inject.Inject

class AddPaymentRouter @Inject constructor(
    private val fragment: AddPaymentFragment
) : AddPaymentContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
