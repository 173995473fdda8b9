/*
 * Drives the delivery screen: it lists delivery companies through the shared base presenter and
 * keeps the address the user orders to. loadDefaultBuilding picks a starting address and pushes it
 * to the view. handleAddressClick opens delivery details with the current address and adopts
 * whatever address comes back. Both paths write selectedAddress, the only state held here, so
 * whichever of the two finishes last decides the address.
 */
package com.brilatix.orderahead.modules.delivery.presenter

import android.content.SharedPreferences
import com.google.gson.Gson
import com.brilatix.core.di.DefaultBuildingProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.modules.common.companies.presenter.BaseCompaniesListPresenter
import com.brilatix.orderahead.modules.delivery.contract.DeliveryContract
import com.brilatix.orderahead.services.OrderAheadRepository
import com.brilatix.orderahead.utils.extensions.toAddressEntity
import javax.inject.Inject

class DeliveryPresenter @Inject constructor(
    private val router: DeliveryContract.Router,
    private val embraceEventsListener: EmbraceEventsListener,
    orderAheadRepository: OrderAheadRepository,
    private val defaultBuildingProvider: DefaultBuildingProvider,
    localizationProvider: LocalizedStringsProvider,
    private val sharedPreferences: SharedPreferences
) : BaseCompaniesListPresenter<DeliveryContract.View>(
    embraceEventsListener,
    orderAheadRepository,
    localizationProvider
), DeliveryContract.Presenter {

    /**
     * Null until a building load or a details result arrives, so a tap before then opens details
     * with no address.
     */
    private var selectedAddress: AddressEntity? = null

    override val companyType: CompanyType
        get() = CompanyType.DELIVERY

    override fun handleAddressClick() {
        router.navigateToDeliveryDetails(selectedAddress) { address ->
            address?.let {
                selectedAddress = it
                view?.setSelectedAddress(it)
            }
        }
    }

    override fun loadDefaultBuilding() {
        // On failure the error goes to the events listener, and the current selection and view
        // stay as they were.
        defaultBuildingProvider.getDefaultBuilding
            .withDefaultProgressObserver(view)
            .subscribe({ building ->
                val selectedAddressString = sharedPreferences.getString("selected_address", null)

                // A previously stored address wins over the default building
                val address =
                    selectedAddressString?.run { Gson().fromJson(selectedAddressString, AddressEntity::class.java) }
                        ?: building.toAddressEntity()

                // The view is updated before the field, and both get the same instance.
                view?.setSelectedAddress(address)
                selectedAddress = address
            }, { embraceEventsListener.sendError(it, "Load default building failure") })
    }
}
