/*
 * Hosts FarmListFragment and carries the farm list screen's inputs through Intent extras.
 * getIntent packs the farms, selected position and two labels under the companion keys, and
 * onCreate reads them back to build the fragment. The fragment returns the chosen position in a
 * result Intent under the same SELECTED_FARM_POSITION key.
 */
package com.brilatix.modules.farms.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import co.rallaro.sdk.R

import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.entities.farm.FarmEntity

import java.io.Serializable

class FarmListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // On recreation savedInstanceState is non-null, so no second fragment is created here.
        if (savedInstanceState == null) {
            // With no extras at all, no fragment is created and the container stays empty.
            intent.extras?.apply {
                val fragment =
                    FarmListFragment.newInstance(
                        this.getSerializable(FARMS_LIST),
                        this.getInt(SELECTED_FARM_POSITION),
                        this.getString(BACK_VALUE),
                        this.getString(TOOLBAR_TITLE_VALUE)
                    )

                navigateToFragment(fragment)
            }
        }
    }

    override fun isFullScreenActivity(): Boolean = false

    override fun getFragmentContainerId(): Int = R.id.container

    companion object {
        /**
         * These keys are shared by the launch Intent, the fragment's arguments Bundle and the
         * result Intent.
         */
        const val FARMS_LIST = "farms_list"
        const val SELECTED_FARM_POSITION = "selected_farm_position"
        const val BACK_VALUE = "back_button_value"
        const val TOOLBAR_TITLE_VALUE = "toolbar_title_value"

        fun getIntent(
            activity: Activity?,
            farms: List<FarmEntity>,
            selectedFarmPosition: Int,
            backButtonValue: String?,
            toolbarTitle: String?
        ): Intent {
            val intent = Intent(activity, FarmListActivity::class.java)
            // The cast needs a list whose runtime class is Serializable, such as ArrayList;
            // otherwise it throws ClassCastException.
            intent.putExtra(FARMS_LIST, farms as Serializable)
            intent.putExtra(SELECTED_FARM_POSITION, selectedFarmPosition)
            intent.putExtra(BACK_VALUE, backButtonValue)
            intent.putExtra(TOOLBAR_TITLE_VALUE, toolbarTitle)

            return intent
        }
    }
}
