/*
 * Hosts the amenity details fragment in an activity. navigate packs the amenity into the launching
 * intent as a serializable extra, and onCreate reads it back under the same key to build the
 * fragment.
 */
package com.brilatix.modules.amenitydetails.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import co.rallaro.sdk.R

import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.putSerializableExtra
import com.brilatix.entities.amenities.AmenityEntity

const val AMENITY_ENTITY = "amenity_entity"

class AmenityDetailsActivity : BaseActivity() {

    companion object {
        fun navigate(activity: Activity?, entity: AmenityEntity) {
            // If the activity is null, this call does nothing.
            activity?.let { activity ->
                Intent(activity, AmenityDetailsActivity::class.java).apply {
                    putSerializableExtra(entity, AMENITY_ENTITY)
                    activity.startActivity(this)
                }
            }
        }
    }

    override fun isFullScreenActivity(): Boolean = false

    override fun getFragmentContainerId(): Int = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // the fragment is not added a second time.
        if (savedInstanceState == null) {
            // If the extras or the amenity are missing, no fragment is shown.
            intent?.extras?.let { bundle ->
                bundle.getSerializableExtra(AmenityEntity::class.java,
                    AMENITY_ENTITY)?.let { amenity ->
                    navigateToFragment(AmenityDetailsFragment.newInstance(amenity))
                }
            }
        }
    }
}
