/*
 * Turns presenter navigation requests into actions on the host activity of the injected fragment.
 * Closing sets a cancelled result. Applying sets an OK result whose intent holds the bundle under
 * "result_data". Both then finish that activity. Creating a new address instead pushes a fragment
 * onto the back stack.
 */
package com.brilatix.orderahead.modules.deliverydetails.router

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.orderahead.modules.addaddressdelivery.view.AddAddressDeliveryFragment
import com.brilatix.orderahead.modules.deliverydetails.contract.DeliveryDetailsContract
import com.brilatix.orderahead.modules.deliverydetails.view.DeliveryDetailsFragment

import javax.inject.Inject

class DeliveryDetailsRouter @Inject constructor(private val fragment: DeliveryDetailsFragment) : DeliveryDetailsContract.Router {
    override fun closeSelection() {
        fragment.activity?.setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun sendSelectedAddress(bundle: Bundle?) {
        val resultIntent = Intent().apply {
            putExtra("result_data", bundle)
        }
        fragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * The cast throws unless the fragment implements FragmentNavigator.
     */
    override fun navigateToCreateNewAddress() {
        (fragment as FragmentNavigator).navigateToFragment(AddAddressDeliveryFragment.newInstance(), addToBackStack = true)
    }

    override fun finish() {
        fragment.activity?.finish()
    }
}
