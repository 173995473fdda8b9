/*
 * Runs the order-ahead main menu. It loads a vendor, then the saved or default delivery address
 * and the first menu's active categories, keeps order data in step as items are added, and sends
 * an order-started tracking event. Each load is an Rx stream from the repository or a provider,
 * and its result goes to a nullable bound view, so results that arrive after unbindView go
 * nowhere. Two fields carry state between calls: loadVendor fills vendor, which handleStartOrder
 * falls back on, and selectedAddress is set by loadDefaultBuilding or delivery details and handed
 * on by handleAddressClick. bindView has to run before onViewCreated, because the localization
 * keys are read from the view.
 */
package com.brilatix.orderahead.modules.mainmenu.presenter

import android.content.SharedPreferences

import com.google.gson.Gson
import com.brilatix.core.di.DefaultBuildingProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.entities.track.TrackEntity
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract
import com.brilatix.orderahead.services.OrderAheadRepository
import com.brilatix.orderahead.utils.extensions.toAddressEntity

import timber.log.Timber

import javax.inject.Inject

class MainMenuPresenter @Inject constructor(
        private val router: MainMenuContract.Router,
        private val repository: OrderAheadRepository,
        private val embraceEventsListener: EmbraceEventsListener,
        private val localizationProvider: LocalizedStringsProvider,
        private val defaultBuildingProvider: DefaultBuildingProvider,
        private val sharedPreferences: SharedPreferences,
        private val trackEventListener: TrackEventListener
) : MainMenuContract.Presenter {

    /**
     * Stays null until bindView gets a MainMenuContract.View. A view of any other type also leaves
     * it null, because bindView uses a safe cast.
     */
    private var view: MainMenuContract.View? = null
    private var vendor: VendorEntity? = null
    private var selectedAddress: AddressEntity? = null

    override fun handleAddressClick() {
        // The callback replaces the address only when delivery details returns a non-null one. A
        // null result keeps the current selection.
        router.navigateToDeliveryDetails(selectedAddress) { address -> address?.let { selectedAddress = it; view?.setSelectedAddress(it) } }
    }

    override fun loadVendor(companyUuid: String?) {
        repository.getVendor(companyUuid)
                .withDefaultProgressObserver(view)
                .subscribe({
                    // loadDefaultBuilding runs in both the success and the error branch, so an
                    // address is set even when the vendor fails to load.
                    loadDefaultBuilding()
                    this.vendor = it.vendor
                    view?.setVendorInfo(it.vendor)
                    // An empty or null menuIds list passes null as the menu id; only the first
                    // menu's categories are loaded.
                    loadCategories(it.vendor?.companyUuid, it.vendor?.menuIds?.firstOrNull(), it.vendor?.displayInfo?.title)
                }, {
                    loadDefaultBuilding()
                    embraceEventsListener.sendError(it, "Load vendor failure")
                    view?.onVendorLoadingError()
                })
    }

    private fun loadDefaultBuilding() {
        defaultBuildingProvider.getDefaultBuilding
                .withDefaultProgressObserver(view)
                .subscribe({
                    // A saved address takes precedence over the default building
                    var addressEntity: AddressEntity? = sharedPreferences.getString("selected_address", null)?.let {
                        // A stored address is kept as a JSON string and parsed with a new Gson
                        // instance on each load.
                        Gson().fromJson(it, AddressEntity::class.java)
                    }
                    // The default building is converted only when no address was saved under the
                    // key.
                    addressEntity = addressEntity ?: it.toAddressEntity()
                    view?.setSelectedAddress(addressEntity)
                    selectedAddress = addressEntity

                }, {
                    embraceEventsListener.sendError(it, "Load default building failure")
                })
    }

    override fun loadOrder(companyUuid: String?) {
        // flatMap requests the items only once the order id is known. A failure in either call
        // reaches the single error handler.
        repository.getOrderId(companyUuid)
                .flatMap { orderId -> repository.getOrderItems(companyUuid, orderId) }
                .doOnSubscribe { view?.onOrderDataLoading() }
                .subscribe({
                    view?.setOrderData(it.data)
                }, {
                    embraceEventsListener.sendError(it, "Load order id, items failure")
                })
    }

    override fun addItemToOrder(companyUuid: String?, addItemBodyEntity: AddItemBodyEntity, menuId: String?, categoryId: String?, categoryName: String?) {
        repository.getOrderId(companyUuid)
                .flatMap { orderId -> repository.addItemToOrder(companyUuid, orderId, addItemBodyEntity.apply { this.orderId = orderId }) }
                .withDefaultProgressObserver(view)
                .subscribe({
                    // The menu and category context is passed through unchanged, so the view can
                    // tell which category the item came from.
                    view?.setOrderData(it.data, menuId, categoryId, categoryName)
                }, {
                    embraceEventsListener.sendError(it, "Add item to order failure")
                })
    }

    private fun loadCategories(vendorUuid: String?, menuId: String?, vendorTitle: String?) {
        repository.getCategories(vendorUuid, menuId)
                .withDefaultProgressObserver(view)
                .subscribe({
                    // Only a null or empty response shows the empty-menu view. A list with no
                    // ACTIVE entries still reaches setCategories as an empty list.
                    if (it.isNullOrEmpty()) {
                        view?.showEmptyMenuView()
                    } else {
                        // Example: statuses and orders [ACTIVE 3, other 1, ACTIVE 2] give the two
                        // ACTIVE categories in displayOrder 2, then 3.
                        val categories = it.filter { category -> category.status == MenuStatus.ACTIVE }.sortedBy { category -> category.displayOrder }
                        view?.setCategories(vendorUuid, vendorTitle, categories, menuId)
                    }
                }, {
                    // A failed request shows the same empty view as a menu with no categories.
                    view?.showEmptyMenuView()
                    embraceEventsListener.sendError(it, "Load categories failure")
                })
    }

    override fun handleStartOrder(orderItemsData: OrderItemsDataEntity?, menuId: String?, categoryId: String?, categoryName: String?) {
        // The item fields describe only the first order item. The menu name and vendor id prefer
        // the order's vendor and fall back to the vendor from loadVendor, so they are null when
        // neither is present.
        trackEventListener
                .sendEvent(
                        TrackEntity(
                                TrackEventType.ORDER_AHEAD_ORDER_STARTED,
                                mapOf(
                                        "menu_id" to menuId,
                                        "menu_name" to (orderItemsData?.vendor?.displayInfo?.title ?: vendor?.displayInfo?.title),
                                        "menu_category_id" to categoryId,
                                        "menu_category" to categoryName,
                                        "menu_item_id" to orderItemsData?.items?.firstOrNull()?.id,
                                        "menu_item_name" to orderItemsData?.items?.firstOrNull()?.displayInfo?.title,
                                        "menu_item_quantity" to orderItemsData?.items?.firstOrNull()?.quantity,
                                        "menu_status" to orderItemsData?.status,
                                        "transaction_currency" to orderItemsData?.totalSummary?.currencyType,
                                        "transaction_total" to orderItemsData?.totalSummary?.total,
                                        "vendor_id" to (orderItemsData?.vendor?.companyId ?: vendor?.companyId)
                                )
                        )
                )
                .subscribe(
                        {
                            // The send result is only logged and has no effect on the view.
                            Timber.i("OK")
                        },
                        {
                            Timber.i(it)
                        }
                )
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? MainMenuContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        // When the view gives no keys, loadLocalization does nothing.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            // The callback reads view when it runs, so strings that arrive after unbindView are
            // dropped.
            localizationProvider.getValues(keys) { strings -> view?.setLocalization(strings) }
        }
    }
}
