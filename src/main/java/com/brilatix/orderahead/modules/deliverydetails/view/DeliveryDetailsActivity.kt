/*
 * Hosts the delivery-details screen in R.id.container. getIntent attaches an optional preselected
 * AddressEntity as a serializable extra, and onCreate reads it back under the same
 * SELECTED_ADDRESS key to build the fragment.
 */
package com.brilatix.orderahead.modules.deliverydetails.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.putSerializableExtra
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.address.AddressEntity

class DeliveryDetailsActivity: BaseActivity() {
    override fun getFragmentContainerId(): Int {
        return R.id.container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the framework restores the existing fragment, so a new one is only
        // created on first launch.
        if (savedInstanceState == null) {
            val address = intent?.extras?.getSerializableExtra(AddressEntity::class.java, SELECTED_ADDRESS)
            navigateToFragment(DeliveryDetailsFragment.newInstance(address))
        }
    }

    companion object {
        fun getIntent(context: Context?, preselectedAddress: AddressEntity?): Intent {
            return Intent(context, DeliveryDetailsActivity::class.java)
                .apply {
                    // With no address the extra is omitted, so onCreate reads null and the
                    // fragment gets no preselection.
                    preselectedAddress?.let { putSerializableExtra(it, SELECTED_ADDRESS) }
                }
        }
    }
}
