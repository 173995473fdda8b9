/*
 * Defines the main menu screen's view, presenter and router roles as nested interfaces. The
 * presenter exposes vendor loading, order loading, item adding and address actions. The view
 * exposes methods for showing categories, vendor info, order data, the selected address, and the
 * loading, empty and error states. The router opens delivery details.
 */
package com.brilatix.orderahead.modules.mainmenu.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.category.CategoryEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity

interface MainMenuContract {

    interface View : BaseView {
        fun onOrderDataLoading()
        fun setCategories(vendorUuid: String?, vendorTitle: String?, categories: List<CategoryEntity>, menuId: String?)
        fun setVendorInfo(vendor: VendorEntity?)
        /**
         * The menu and category parameters default to null, so callers can pass only the order
         * data.
         */
        fun setOrderData(orderItemsData: OrderItemsDataEntity?, menuId: String? = null, categoryId: String? = null, categoryName: String? = null)
        fun showEmptyMenuView()
        fun onVendorLoadingError()
        fun setSelectedAddress(selectedAddress: AddressEntity)
    }

    interface Presenter : BasePresenter {
        fun loadVendor(companyUuid: String?)
        fun loadOrder(companyUuid: String?)
        fun addItemToOrder(companyUuid: String?, addItemBodyEntity: AddItemBodyEntity, menuId: String?, categoryId: String?, categoryName: String?)
        /**
         * Takes the same menu and category context as addItemToOrder, alongside the order data.
         */
        fun handleStartOrder(orderItemsData: OrderItemsDataEntity?, menuId: String?, categoryId: String?,categoryName: String? )
        fun handleAddressClick()
    }

    interface Router : BaseRouter {
        /**
         * The callback takes a nullable AddressEntity and returns nothing.
         */
        fun navigateToDeliveryDetails(addressEntity: AddressEntity?, successCallback: Function1<AddressEntity?, Unit>)
    }
}
