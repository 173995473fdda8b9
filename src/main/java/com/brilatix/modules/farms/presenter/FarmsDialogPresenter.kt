/*
 * Drives a farm-selection dialog. On view creation it asks for localized strings for the view's
 * keys, subscribes to the repository's farm list and restores a farm saved earlier in
 * SharedPreferences. Selecting a farm stores it under SELECTED_FARM, and removing one clears that
 * key; in both cases the view is told only after a successful commit. The view reference is null
 * outside the bindView/unbindView window, so callbacks that arrive then produce no view output.
 * Navigation and dismissal are delegated to the router.
 */
package com.brilatix.modules.farms.presenter

import android.content.SharedPreferences

import com.google.gson.Gson
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.putSerializable
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.modules.farms.contract.FarmsDialogContract
import com.brilatix.services.FarmsRepository

import timber.log.Timber

import javax.inject.Inject

class FarmsDialogPresenter @Inject constructor(
    private val router: FarmsDialogContract.Router,
    private val farmsRepository: FarmsRepository,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider
) : FarmsDialogContract.Presenter {

    companion object {
        const val SELECTED_FARM: String = "selected_farm"
    }

    private var view: FarmsDialogContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement FarmsDialogContract.View leaves the field null instead of
        // throwing, which silences every later view call.
        this.view = view as? FarmsDialogContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // Keys are read from the bound view; with no view the keys are null and no localization
        // lookup is made.
        loadLocalization(view?.getLocalizationKeys())
        loadFarms()
        restoreFarm()
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { values ->
                view?.setLocalization(values)
            }
        }
    }

    override fun onCloseClick() {
        router.finish()
    }

    override fun onSelectorButtonClick(
        farms: List<FarmEntity>,
        selectedFarmPosition: Int,
        backButtonValue: String?,
        toolbarTitle: String?
    ) {
        router.navigateToSelectorScreen(farms, selectedFarmPosition, backButtonValue, toolbarTitle)
    }

    override fun onSelectClick(farm: FarmEntity) {
        // commit() writes synchronously and returns false on failure, so a failed write never
        // reaches farmHasBeenUpdated.
        if (sharedPreferences.edit().putSerializable(SELECTED_FARM, farm).commit()) {
            view?.farmHasBeenUpdated(farm)
        }
    }

    override fun handleFarmsResponse(farmsResponse: Resource<List<FarmEntity>>) {
        // A response with null data leaves the farm list already shown in the view unchanged.
        farmsResponse.data?.let {
            view?.setFarms(it)
        }
    }

    override fun removeSavedFarm() {
        if (sharedPreferences.edit().remove(SELECTED_FARM).commit()) {
            view?.farmHasBeenRemoved()
        }
    }

    override fun dialogHasBeenShown(){
        router.finish()
    }

    private fun loadFarms() {
        // Errors are only logged, so on failure the view never receives a farm list.
        farmsRepository.loadFarms().subscribe({ response ->
            handleFarmsResponse(response)
        }, { error ->
            Timber.e(error)
        })
    }

    private fun restoreFarm() {
        val farmString: String? = sharedPreferences.getString(SELECTED_FARM, null)
        // The stored string is parsed as JSON into FarmEntity; if the key is absent, farm stays
        // null and handleRestoredFarm is not called.
        val farm: FarmEntity? = if (farmString != null) Gson().fromJson(farmString, FarmEntity::class.java) else null
        farm?.let {
            view?.handleRestoredFarm(it)
        }
    }
}
