/*
 * Drives a delivery-address picker screen. It first fetches the user's uuid, then the saved
 * addresses together with the default building, and hands the view a list headed by that building
 * plus the uuid to mark as chosen. A choice made in the view is written to shared preferences
 * under "selected_address", and the apply action reads it back and passes it to the router in a
 * bundle under the same key. The view is a nullable field set between bindView and unbindView, so
 * view callbacks do nothing while no view is bound.
 */
package com.brilatix.orderahead.modules.deliverydetails.presenter

import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.brilatix.core.di.DefaultBuildingProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.UserUuidProvider
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.putSerializable
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.modules.deliverydetails.contract.DeliveryDetailsContract
import com.brilatix.orderahead.services.OrderAheadRepository
import com.brilatix.orderahead.utils.extensions.toAddressEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class DeliveryDetailsPresenter @Inject constructor(
    private val router: DeliveryDetailsContract.Router,
    private val orderAheadRepository: OrderAheadRepository,
    private val defaultBuildingProvider: DefaultBuildingProvider,
    private val userUuidProvider: UserUuidProvider,
    private val localizationProvider: LocalizedStringsProvider,
    private val embraceEventsListener: EmbraceEventsListener,
    private val sharedPreferences: SharedPreferences
): DeliveryDetailsContract.Presenter {

    private var view: DeliveryDetailsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the delivery-details contract leaves the field null, so
        // later view calls quietly reach nothing.
        this.view = view as? DeliveryDetailsContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // The keys come from the view, so nothing is requested when no view is bound.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(keys) { localizationList -> view?.setLocalization(localizationList) }
        }
    }

    override fun handleApplyClick() {
        val selectedAddress: AddressEntity? = getSelectedAddress()
        // The bundle holds null when no address has been stored yet; the key matches the one
        // onAddressSelected writes.
        router.sendSelectedAddress(bundleOf("selected_address" to selectedAddress))
    }

    override fun onAddressSelected(addressEntity: AddressEntity) {
        // Overwrites any earlier choice. This stored value is what getSelectedAddressUuid prefers
        // over the default building.
        sharedPreferences.edit()
            .putSerializable("selected_address", addressEntity)
            .apply()
    }

    override fun handleNewAddressClick() {
        router.navigateToCreateNewAddress()
    }

    override fun loadAddresses(bundle: Bundle?) {
        loadUserUuid { userUuid ->
            orderAheadRepository.getAddresses(userUuid)
                .zipWith(defaultBuildingProvider.getDefaultBuilding, BiFunction { addresses: List<AddressEntity>, defaultBuilding: BuildingEntity ->
                    val addressList = mutableListOf(defaultBuilding.toAddressEntity())
                    // The default building is converted and placed first, so two saved addresses
                    // give the view three entries, with the building at index 0. If either source
                    // fails, the view gets nothing and the throwable goes to the error listener
                    // below.
                    addressList.addAll(addresses)
                    val selectedAddressUuid = getSelectedAddressUuid(defaultBuilding)
                    return@BiFunction Pair(addressList, selectedAddressUuid)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .withDefaultProgressObserver(view)
                .subscribe(
                    { value ->
                        view?.setAddresses(value.first, value.second)
                    }, { throwable ->
                        embraceEventsListener.sendError(throwable, "Load addresses failure")
                    }
                )
        }
    }

    // Reads the stored address, saved as JSON under "selected_address"
    private fun getSelectedAddress(): AddressEntity? {
        return sharedPreferences.getString("selected_address", null)
            ?.let { Gson().fromJson(it, AddressEntity::class.java) }
    }

    private fun getSelectedAddressUuid(defaultBuilding: BuildingEntity): String {
        // Falls back in order: the stored address's uuid, then the default building's uuid, then
        // an empty string, so the result is never null.
        return getSelectedAddress()?.uuid
            ?: defaultBuilding.toAddressEntity().uuid
            ?: ""
    }

    private fun loadUserUuid(successCallback: (String) -> Unit) {
        userUuidProvider.userUuid
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { uuid ->
                    uuid?.let {
                        // A null uuid ends the chain here: no addresses load and no error is
                        // reported.
                        successCallback(uuid)
                    }
                }, { throwable ->
                    embraceEventsListener.sendError(throwable, "Get user uuid failure")
                }
            )
    }

    override fun handleCloseClick() {
        router.closeSelection()
    }
}
