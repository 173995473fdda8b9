/*
 * Turns presenter navigation requests into fragment transactions and activity exits, using the
 * injected AmenitiesFragment as its handle.
 */
package com.brilatix.modules.amenities.router

import android.os.Bundle

import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.modules.amenities.contract.AmenitiesContract
import com.brilatix.modules.amenities.view.AmenitiesFragment
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment

import javax.inject.Inject

class AmenitiesRouter @Inject constructor(
    private val fragment: AmenitiesFragment
) : AmenitiesContract.Router {

    override fun openNativeItem(
        item: AmenityEntity,
        arguments: Bundle?,
        sharedElements: Map<android.view.View, String?>
    ) {
        (fragment as FragmentNavigator).navigateToFragment(AmenityDetailsFragment.newInstance(item), addToBackStack = true)
    }

    override fun finish() {
        fragment.requireActivity().finish()
    }
}
