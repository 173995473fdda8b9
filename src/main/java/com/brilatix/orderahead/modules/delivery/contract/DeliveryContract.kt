/*
 * Declares the delivery screen's contract: the presenter loads a starting address and reacts to
 * address taps, the view shows the chosen address, and the router opens delivery details and hands
 * back a picked address.
 */
package com.brilatix.orderahead.modules.delivery.contract

import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.modules.common.companies.contract.BaseCompaniesListContract

interface DeliveryContract {

    interface Presenter: BaseCompaniesListContract.Presenter {

        fun loadDefaultBuilding()

        fun handleAddressClick()
    }

    interface View: BaseCompaniesListContract.View {

        fun setSelectedAddress(selectedAddress: AddressEntity)
    }

    interface Router: BaseRouter {

        fun navigateToDeliveryDetails(
            addressEntity: AddressEntity?,
            successCallback: (AddressEntity?) -> Unit
        )
    }
}
