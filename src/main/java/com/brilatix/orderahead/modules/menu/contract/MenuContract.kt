/*
 * Contracts for the menu screen: the presenter loads a category's items for the view and hands
 * item clicks to the router, which opens the item detail.
 */
package com.brilatix.orderahead.modules.menu.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.menuitem.AddonEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity

interface MenuContract {
    interface View : BaseView {
        fun setMenuItems(items: List<MenuItemEntity>)
    }

    interface Presenter : BasePresenter {
        fun loadMenu(vendorUuid: String?, vendorTitle: String?, menuId: String?, categoryId: String?, categoryName: String?)
        /**
         * The callback gets the chosen item, quantity and addons from the detail result, followed
         * by the menu id, category id and category name passed in here.
         */
        fun handleMenuItemClick(handleSelectedData: (MenuItemEntity?, Int?, List<AddonEntity>?, String?, String?, String?) -> Unit, vendorUuid: String?, menuId: String?, categoryId: String?, categoryName: String?, item: MenuItemEntity)
    }

    interface Router : BaseRouter {
        fun openMenuItem(handleSelectedData: (MenuItemEntity?, Int?, List<AddonEntity>?, String?, String?, String?) -> Unit, vendorUuid: String?, menuId: String?, categoryId: String?, categoryName: String?, item: MenuItemEntity)
    }
}
