package com.brilatix.modules.farms.router

import android.app.Activity

import androidx.activity.result.contract.ActivityResultContracts

import com.brilatix.entities.farm.FarmEntity
import com.brilatix.modules.farms.contract.FarmsDialogContract
import com.brilatix.modules.farms.list.FarmListActivity
import com.brilatix.modules.farms.view.FarmsDialogFragment

import javax.inject.Inject

class FarmsDialogRouter @Inject constructor(
    private val fragment: FarmsDialogFragment
) : FarmsDialogContract.Router {

    override fun navigateToSelectorScreen(
        farms: List<FarmEntity>,
        selectedFarmPosition: Int,
        backButtonValue: String?,
        toolbarTitle: String?
    ) {
        // A new launcher is registered on every call; registration is only allowed before the
        // fragment reaches STARTED.
        fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                intent?.let {
                    val position =
                        intent.getIntExtra("selected_farm_position", -1)
                    fragment.handleSelectedFarmPosition(position)
                }
            }

        }.launch((FarmListActivity.getIntent(fragment.activity, farms, selectedFarmPosition, backButtonValue, toolbarTitle)))
    }

    /**
     * Dismissing the fragment also ends the dialog for close and shown events.
     */
    override fun finish() {
        fragment.dismiss()
    }
}
