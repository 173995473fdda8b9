/*
 * Opens the delivery details activity and relays its result through a callback. Each call
 * registers a result contract under a fixed key on the host activity's registry, then launches it
 * at once with the current address in a bundle.
 */
package com.brilatix.orderahead.modules.delivery.router

import androidx.core.os.bundleOf
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.modules.delivery.contract.DeliveryContract
import com.brilatix.orderahead.modules.delivery.view.DeliveryFragment
import com.brilatix.orderahead.modules.deliverydetails.contract.DeliveryDetailsActivityResultContract
import javax.inject.Inject

class DeliveryRouter @Inject constructor(
    private val fragment: DeliveryFragment,
) : DeliveryContract.Router {

    override fun navigateToDeliveryDetails(
        addressEntity: AddressEntity?,
        successCallback: (AddressEntity?) -> Unit
    ) {
        val activityResultContract = DeliveryDetailsActivityResultContract()
        // Registered at click time on the activity's registry without a lifecycle owner, since a
        // fragment past CREATED may not register; the launch happens straight after registering.
        fragment.requireActivity().activityResultRegistry.register(
            "delivery_details", activityResultContract
        ) { result ->
            successCallback(
                result?.getSerializableExtra(
                    AddressEntity::class.java,
                    "selected_address"
                )
            )
        }
            .launch(bundleOf("selected_address" to addressEntity))
    }

    /**
     * Closes the host activity. When the fragment is not attached, activity is null and nothing
     * happens.
     */
    override fun finish() {
        fragment.activity?.finish()
    }
}
