/*
 * Routes the farms dialog. It opens FarmListActivity for a result and hands the chosen position
 * back to the fragment. Closing dismisses the fragment.
 */
package com.brilatix.modules.farms.router

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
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
        // Registered with the activity's registry by key, which (unlike registerForActivityResult)
        // is allowed after STARTED; the launcher unregisters itself once the result is in.
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = fragment.requireActivity().activityResultRegistry.register(
            SELECTOR_REQUEST_KEY, ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher.unregister()
            // A cancelled or non-OK result is ignored. If the extra is missing, position is -1,
            // and that value is still passed to handleSelectedFarmPosition.
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                intent?.let {
                    val position =
                        intent.getIntExtra("selected_farm_position", -1)
                    fragment.handleSelectedFarmPosition(position)
                }
            }

        }
        // The current farms and selection are sent so the list screen can open with the same state
        // it should report back on.
        launcher.launch((FarmListActivity.getIntent(fragment.activity, farms, selectedFarmPosition, backButtonValue, toolbarTitle)))
    }

    private companion object {
        const val SELECTOR_REQUEST_KEY = "farms_selector"
    }

    override fun finish() {
        // Both onCloseClick and dialogHasBeenShown in the presenter end the dialog here.
        fragment.dismiss()
    }
}
