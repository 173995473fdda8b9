/*
 * Carries out the contract's navigation requests through the injected fragment. It either finishes
 * the fragment's host activity or shows a country picker bottom sheet as a child of that fragment.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.router

import com.brilatix.orderahead.entities.country.CountryEntity
import com.brilatix.orderahead.modules.addaddressdelivery.contract.AddAddressDeliveryContract
import com.brilatix.orderahead.modules.addaddressdelivery.view.AddAddressDeliveryFragment
import com.brilatix.orderahead.modules.countrypicker.view.CountryPickerBottomSheet
import javax.inject.Inject

class AddAddressDeliveryRouter @Inject constructor(private val fragment: AddAddressDeliveryFragment) :
    AddAddressDeliveryContract.Router {

    override fun finish() {
        // When the fragment is not attached, activity is null and nothing is finished.
        fragment.activity?.finish()
    }

    override fun goToCountryPicker(countryEntity: CountryEntity?) {
        // The sheet goes on the child fragment manager, so it belongs to this fragment. The given
        // country, which may be null, is passed unchanged to the sheet's factory.
        CountryPickerBottomSheet.newInstance(countryEntity).show(fragment.childFragmentManager,
            "CountryPickerBottomSheet"
        )
    }
}
