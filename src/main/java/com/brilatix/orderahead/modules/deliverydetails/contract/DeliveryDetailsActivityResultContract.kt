/*
 * Starts DeliveryDetailsActivity with an optional address taken from the input bundle. It returns
 * the "result_data" bundle only when the activity ends with RESULT_OK and supplies that bundle;
 * otherwise the result is null.
 */
package com.brilatix.orderahead.modules.deliverydetails.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.modules.deliverydetails.view.DeliveryDetailsActivity

class DeliveryDetailsActivityResultContract : ActivityResultContract<Bundle?, Bundle?>() {
    override fun createIntent(
        context: Context,
        input: Bundle?
    ): Intent {
        return DeliveryDetailsActivity.getIntent(
            context,
            input?.getSerializable("selected_address") as? AddressEntity
        )
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Bundle? {
        val data = intent?.getBundleExtra("result_data")

        return if (resultCode == Activity.RESULT_OK && data != null) {
            data
        } else {
            null
        }
    }
}
