/*
 * Drives the add-address screen. It holds a nullable view that is set on bind and cleared on
 * unbind, and it loads localized strings once the view is created. On submit it first fetches the
 * user uuid, then saves an AddressEntity owned by that user and finishes the view on success.
 * Country taps go straight to the router. Both requests run on the io scheduler and deliver
 * results on the main thread, and failures go to the error listener instead of being shown.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.presenter

import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.UserUuidProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.country.CountryEntity
import com.brilatix.orderahead.modules.addaddressdelivery.contract.AddAddressDeliveryContract
import com.brilatix.orderahead.services.OrderAheadRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AddAddressDeliveryPresenter @Inject constructor(
    private val router: AddAddressDeliveryContract.Router,
    private val orderAheadRepository: OrderAheadRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val userUuidProvider: UserUuidProvider,
    private val embraceEventsListener: EmbraceEventsListener
) : AddAddressDeliveryContract.Presenter {

    private var view: AddAddressDeliveryContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that doesn't implement the contract's View leaves this null, so later view calls
        // do nothing.
        this.view = view as? AddAddressDeliveryContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { view?.setLocalization(it) }
        }
    }

    override fun handleAddAddressClick(address: String, floor: String?, apartment: String?, city: String, state: String?, zipCode: String, country: String, notes: String?) {
        // The save starts only inside the uuid callback, so a failed or null uuid means no address
        // is sent.
        loadUserUuid {
            orderAheadRepository.addAddress(
                AddressEntity(
                    notes = notes,
                    street1 = address,
                    city = city,
                    state = state,
                    suite = apartment,
                    floor = floor,
                    postalCode = zipCode,
                    country = country,
                    ownerType = "USER",
                    ownerId = it
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .withDefaultProgressObserver(view)
                .subscribe({
                    // If the view was unbound while the request ran, the safe call skips finish.
                    view?.finish()
                }, {
                    embraceEventsListener.sendError(it, "Add user address failure")
                })
        }
    }

    override fun handleCountryClick(countryEntity: CountryEntity?) {
        router.goToCountryPicker(countryEntity)
    }

    private fun loadUserUuid(successCallback: ((String) -> Unit)) {
        userUuidProvider.userUuid
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it?.let { successCallback(it) } }, {
                embraceEventsListener.sendError(it, "Get user uuid failure")
            })
    }
}
