/*
 * Drives the menu screen: after the view binds, it loads localized strings, and on request it
 * fetches a vendor's menu category with the view's progress display. Items reach the view only
 * once a menu-opened tracking event ends, whether it succeeds or fails. Clicks pass straight to
 * the router; the bound view is the only mutable state, and clearing it makes late callbacks
 * no-ops.
 */
package com.brilatix.orderahead.modules.menu.presenter

import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.entities.track.TrackEntity
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.entities.menuitem.AddonEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.modules.menu.contract.MenuContract
import com.brilatix.orderahead.services.OrderAheadRepository
import timber.log.Timber
import javax.inject.Inject

class MenuPresenter @Inject constructor(private val router: MenuContract.Router,
                                        private val repository: OrderAheadRepository,
                                        private val embraceEventsListener: EmbraceEventsListener,
                                        private val localizationProvider: LocalizedStringsProvider,
                                        private val trackEventListener: TrackEventListener) : MenuContract.Presenter {

    private var view: MenuContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that is not a MenuContract.View leaves the field null, so every later view call
        // does nothing.
        this.view = view as? MenuContract.View
    }

    override fun unbindView() {
        view = null
    }

    /**
     * Must run after bindView; with no bound view the keys are null and loadLocalization returns
     * without loading anything.
     */
    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    /**
     * vendorUuid is used only for the fetch and vendorTitle only as the tracked menu name; menuId
     * and categoryId serve both.
     */
    override fun loadMenu(vendorUuid: String?, vendorTitle: String?, menuId: String?, categoryId: String?, categoryName: String?) {
        repository.getMenu(vendorUuid, menuId, categoryId)
            .withDefaultProgressObserver(view)
            .subscribe({
                           // A response without menu items is ignored, and no items are set.
                           it.responseData?.category?.menuItems?.let {
                               // Menu items are shown whether or not the tracking event succeeds
                               trackEventListener.sendEvent(track = TrackEntity(TrackEventType.ORDER_AHEAD_MENU_OPENED,
                                                                                 mapOf(Pair("menu_id", menuId),
                                                                                       Pair("menu_name", vendorTitle),
                                                                                       Pair("menu_category_id", categoryId),
                                                                                       Pair("menu_category", categoryName))))
                                   .subscribe(
                                       { view?.setMenuItems(it) },
                                       { error ->
                                           view?.setMenuItems(it)
                                           // The tracking error is only logged; the items were
                                           // already set on the line above.
                                           Timber.i(error)
                                       }
                                   )
                           }
                       },
                       { throwable -> embraceEventsListener.sendError(throwable, "Get menu failure") })
    }

    override fun handleMenuItemClick(handleSelectedData: (MenuItemEntity?, Int?, List<AddonEntity>?, String?, String?, String?) -> Unit, vendorUuid: String?, menuId: String?, categoryId: String?, categoryName: String?, item: MenuItemEntity) {
        router.openMenuItem(handleSelectedData, vendorUuid, menuId, categoryId, categoryName, item)
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys skip the lookup; the provider delivers values through the callback, which
        // reaches the view only if it is still bound.
        val localizationKeys = keys ?: return
        localizationProvider.getValues(localizationKeys) {
            view?.setLocalization(it)
        }
    }
}
