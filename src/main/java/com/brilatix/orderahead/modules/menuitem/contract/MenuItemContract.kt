package com.brilatix.orderahead.modules.menuitem.contract

import android.os.Bundle
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.menuitem.AddonEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup

/**
 * The view-all and menu screens use separate contracts; this one covers a single item and its
 * add-ons.
 */
interface MenuItemContract {

    interface View : BaseView {
        fun setDetails(menuItem: MenuItemEntity)
        fun setRequiredAddons(addons: List<CheckedExpandableGroup>?)
        fun setOptionalAddons(addons: List<CheckedExpandableGroup>?)
        fun disableOptionsForGroup(group: CheckedExpandableGroup)
        fun enableOptionsForGroup(group: CheckedExpandableGroup)
        fun setQuantity(quantity: Int)
        fun setPrice(price: Int)
        /**
         * isValid tells whether every required group has a choice; at quantity 0 the button goes
         * back to the menu.
         */
        fun manageButtonState(isValid: Boolean, quantity: Int)
    }

    interface Presenter : BasePresenter {
        fun loadDetails(vendorUuid: String?, menuId: String?, categoryId: String?, itemId: Long?)
        fun onPlusQuantityClick()
        fun onMinusQuantityClick()
        /**
         * Called on every check change, with the group, so the presenter can disable or enable
         * that group's options.
         */
        fun onOptionsItemClick(isChecked: Boolean, addonEntity: AddonEntity, isSingleChoice: Boolean, group: CheckedExpandableGroup)
        fun calculatePrice()
        fun onActionButtonClick()
    }

    interface Router : BaseRouter {
        /**
         * The bundle ends up under "result_data", where MenuItemActivityResultContract reads it.
         */
        fun sendAddedItems(bundle: Bundle)
    }
}
