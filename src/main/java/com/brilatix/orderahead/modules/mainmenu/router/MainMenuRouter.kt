/*
 * Opens the delivery details screen for the main menu and closes the activity that hosts it. Both
 * calls go through the fragment's activity, so nothing happens while the fragment is detached. The
 * address goes out under the key "selected_address" and is read back under the same key.
 */
package com.brilatix.orderahead.modules.mainmenu.router

import androidx.core.os.bundleOf
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.modules.deliverydetails.contract.DeliveryDetailsActivityResultContract
import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment
import javax.inject.Inject

class MainMenuRouter @Inject constructor(private val fragment: MainMenuFragment) : MainMenuContract.Router {

    override fun navigateToDeliveryDetails(addressEntity: AddressEntity?, successCallback: (AddressEntity?) -> Unit) {
        fragment.activity?.also { activity ->
            // Registered without a lifecycle owner: an activity past STARTED may not register one.
            val contract = activity.activityResultRegistry.register("main_menu_delivery_details", DeliveryDetailsActivityResultContract()) {
                // A null result intent passes null to the callback, so a screen closed without a
                // result reports no address.
                successCallback(it?.getSerializableExtra(AddressEntity::class.java, "selected_address"))
            }

            contract.launch(bundleOf("selected_address" to addressEntity))
        }
    }

    override fun finish() {
        fragment.activity?.finish()
    }
}
