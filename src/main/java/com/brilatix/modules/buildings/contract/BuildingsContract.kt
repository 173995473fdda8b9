/*
 * Declares the buildings screen's view, presenter and router roles: the view gets the building
 * list, the default building or its uuid, and theme images. The presenter handles selection,
 * loading the default building's config and opening the splash with two optional bitmaps. The
 * router performs that splash navigation.
 */
package com.brilatix.modules.buildings.contract

import android.graphics.Bitmap

import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.theme.ThemeEntity

interface BuildingsContract {
    interface View : BaseView {
        fun setBuildings(buildings: List<BuildingEntity>?)
        fun setDefaultBuilding(building: BuildingEntity)
        fun onDefaultBuildingIdUpdated(buildingUuid: String)
        fun loadThemeImages(themeEntity: ThemeEntity?)
    }

    interface Presenter : BasePresenter {
        fun selectBuilding(buildingUuid: String)
        fun openSplash(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?)
        fun loadDefaultBuildingConfig(buildingUuid: String)
        fun handleDefaultBuilding(building: BuildingEntity)
    }

    interface Router : BaseRouter {
        fun openSplashScreen(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?)
    }
}
