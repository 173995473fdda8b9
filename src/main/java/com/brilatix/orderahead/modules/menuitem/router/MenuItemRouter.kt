/*
 * Moves the menu item screen out of its host activity. It either returns a bundle to the caller as
 * an OK result and closes the activity, or only closes it.
 */
package com.brilatix.orderahead.modules.menuitem.router

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.brilatix.orderahead.modules.menuitem.contract.MenuItemContract
import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment

import javax.inject.Inject

class MenuItemRouter @Inject constructor(
    private val fragment: MenuItemFragment
) : MenuItemContract.Router {

    override fun sendAddedItems(bundle: Bundle) {
        Intent().apply {
            putExtra("result_data", bundle)
            // The result is set before finish() so the caller receives the bundle. Inside apply,
            // finish() resolves to this router's finish, because Intent has no such method. A
            // detached fragment has a null activity, so nothing happens.
            fragment.activity?.setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    override fun finish() {
        fragment.activity?.finish()
    }
}
