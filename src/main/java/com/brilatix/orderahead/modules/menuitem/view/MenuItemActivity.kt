/*
 * Hosts the menu item screen. getIntent packs the vendor, menu, category and item identifiers into
 * extras, and onCreate passes all extras on to a new MenuItemFragment shown in the container.
 */
package com.brilatix.orderahead.modules.menuitem.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.orderahead.R

import java.io.Serializable

class MenuItemActivity : BaseActivity() {

    companion object {
        fun getIntent(context: Context, vendorUuid: String?, menuId: String?, categoryId: String?, itemId: Long?): Intent {
            return Intent(context, MenuItemActivity::class.java).apply {
                putExtra(VENDOR_UUID, vendorUuid)
                putExtra(MENU_ID, menuId)
                putExtra(CATEGORY_ID, categoryId)
                // The cast selects the Serializable overload of putExtra, so a nullable Long can
                // be stored.
                putExtra(ITEM_ID, itemId as Serializable?)
            }
        }
    }

    override fun getFragmentContainerId(): Int = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation savedInstanceState is non-null, and the fragment is not created again
        // here.
        if (savedInstanceState == null) {
            navigateToFragment(MenuItemFragment.newInstance(intent?.extras))
        }
    }
}
