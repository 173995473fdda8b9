/*
 * Declares the presenter, view and router roles for a farm selection dialog, with Dagger supplying
 * the presenter and router implementations. The presenter receives clicks and farm loading results
 * as Resource values. The view is handed farm lists, a selected position and update, removal or
 * restore events, and the router opens the full list screen.
 */
package com.brilatix.modules.farms.contract

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.farm.FarmEntity

interface FarmsDialogContract {

    interface Presenter : BasePresenter {

        fun removeSavedFarm()

        fun onSelectClick(farm: FarmEntity)

        /**
         * Takes the same four values that the router's navigateToSelectorScreen needs.
         */
        fun onSelectorButtonClick(
            farms: List<FarmEntity>,
            selectedFarmPosition: Int,
            backButtonValue: String?,
            toolbarTitle: String?
        )

        fun dialogHasBeenShown()

        fun handleFarmsResponse(farmsResponse: Resource<List<FarmEntity>>)

        fun onCloseClick()
    }

    interface View : BaseView {

        fun setFarms(farms: List<FarmEntity>)

        fun handleSelectedFarmPosition(position: Int)

        fun farmHasBeenUpdated(farm: FarmEntity)

        fun farmHasBeenRemoved()

        fun handleRestoredFarm(farm: FarmEntity)
    }

    interface Router : BaseRouter {

        /**
         * The list screen's intent builder takes the non-null list and the optional labels.
         */
        fun navigateToSelectorScreen(
            farms: List<FarmEntity>,
            selectedFarmPosition: Int,
            backButtonValue: String?,
            toolbarTitle: String?
        )
    }
}
