/*
 * Declares the add-delivery-address screen's roles. The view can be told to finish, the presenter
 * receives the form fields and country taps, and the router opens a country picker with the
 * current choice, which may be null.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.country.CountryEntity

interface AddAddressDeliveryContract {

    interface View : BaseView {

        fun finish()
    }

    interface Presenter : BasePresenter {

        fun handleAddAddressClick(address: String, floor: String?, apartment: String?, city: String,
                                  state: String?, zipCode: String, country: String, notes: String?)

        fun handleCountryClick(countryEntity: CountryEntity?)
    }

    interface Router : BaseRouter {

        fun goToCountryPicker(countryEntity: CountryEntity?)
    }
}
