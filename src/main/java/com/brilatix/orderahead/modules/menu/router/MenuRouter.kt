package com.brilatix.orderahead.modules.menu.router

import androidx.core.os.bundleOf
import com.brilatix.orderahead.entities.menuitem.AddonEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.modules.menu.contract.MenuContract
import com.brilatix.orderahead.modules.menu.view.MenuFragment
import com.brilatix.orderahead.modules.menuitem.contract.MenuItemActivityResultContract
import javax.inject.Inject

class MenuRouter @Inject constructor(private val fragment: MenuFragment) : MenuContract.Router {

    override fun openMenuItem(handleSelectedData: (MenuItemEntity?, Int?, List<AddonEntity>?, String?, String?, String?) -> Unit, vendorUuid: String?, menuId: String?, categoryId: String?, categoryName: String?, item: MenuItemEntity) {
        // The launcher is registered on the host activity's registry at click time; that form has
        // no lifecycle owner, since an owner past STARTED may not register, and a later click
        // under the same key replaces the callback.
        val resultLauncher = fragment.activity?.activityResultRegistry?.register(MENU_ITEM_RESULT_KEY, MenuItemActivityResultContract()) {
            // All three reads are null-safe because the result bundle may be null, for example
            // when the item screen is closed without a selection.
            val cartMenuItem = it?.getSerializable("menu_item") as? MenuItemEntity
            // When the bundle holds no quantity, getInt returns 0, so the callback receives 0 and
            // not null.
            val quantity = it?.getInt("menu_item_quantity")
            val selectedAddons = it?.getParcelableArrayList<AddonEntity>("menu_item_addons")
            // The menu id, category id and name come from this call's arguments, not from the
            // result, so the callback can place the item in its cart context.
            handleSelectedData(cartMenuItem, quantity, selectedAddons, menuId, categoryId, categoryName)
        }
        // If the fragment is not attached to an activity, nothing is registered and nothing is
        // launched.
        resultLauncher?.launch(bundleOf(
                "vendor_uuid" to vendorUuid,
                "menu_id" to menuId,
                "category_id" to categoryId,
                "item_id" to item.id
            ))
    }

    companion object {
        private const val MENU_ITEM_RESULT_KEY = "menu_item_result"
    }

    override fun finish() {
        fragment.activity?.finish()
    }
}
