package com.brilatix.orderahead.modules.menuitem.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.brilatix.orderahead.modules.menuitem.view.MenuItemActivity

/**
 * Opens the item screen from the keys MenuRouter puts in the input bundle; the result is the
 * bundle MenuItemRouter sends under "result_data", or null when the screen is left without one.
 */
class MenuItemActivityResultContract : ActivityResultContract<Bundle?, Bundle?>() {

    /**
     * A null input or missing keys give null values, and an item_id stored as anything but a Long
     * reads as null.
     */
    override fun createIntent(context: Context, input: Bundle?): Intent {
        return MenuItemActivity.getIntent(
            context,
            input?.getString("vendor_uuid"),
            input?.getString("menu_id"),
            input?.getString("category_id"),
            input?.getSerializable("item_id") as? Long
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Bundle? {
        val data = intent?.getBundleExtra("result_data")
        // A cancelled screen and RESULT_OK without data both give null.
        return if (resultCode == Activity.RESULT_OK && data != null) data else null
    }
}
