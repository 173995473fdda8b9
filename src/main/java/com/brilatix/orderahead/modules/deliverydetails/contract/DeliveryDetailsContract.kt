/*
 * Declares the view, presenter and router roles of the delivery details screen. The presenter
 * loads addresses from a bundle, tracks the chosen address and handles apply, close and
 * new-address clicks. The router closes the screen, opens address creation or sends the chosen
 * address back as a bundle.
 */
package com.brilatix.orderahead.modules.deliverydetails.contract

import android.os.Bundle

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.address.AddressEntity

interface DeliveryDetailsContract {
    interface View : BaseView {
        fun setAddresses(
            addresses: List<AddressEntity>,
            selectedAddressUuid: String?
        )
    }

    interface Presenter : BasePresenter {
        fun loadAddresses(bundle: Bundle?)
        fun onAddressSelected(addressEntity: AddressEntity)
        fun handleApplyClick()
        fun handleCloseClick()
        fun handleNewAddressClick()
    }

    interface Router : BaseRouter {
        fun closeSelection()
        fun navigateToCreateNewAddress()
        fun sendSelectedAddress(bundle: Bundle?)
    }
}
