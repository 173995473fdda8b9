/*
 * Declares the view, presenter and router roles of the maintenance screen, with data flowing from
 * presenter to view and navigation from presenter to router.
 */
package com.brilatix.modules.maintenance.contract

import android.os.Bundle

import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.trait.TraitEntity

interface MaintenanceContract {

    interface View : BaseView {
        /**
         * Items may be null, and the flag is passed alongside the list.
         */
        fun setModules(items: List<TraitEntity>?, isVornado: Boolean)
        fun setBuildingData(buildingEntity: BuildingEntity)
    }

    interface Presenter : BasePresenter {
        fun loadData()
        /**
         * Arguments default to null, so callers can omit them.
         */
        fun handleModuleClick(module: TraitEntity, arguments: Bundle? = null)
    }

    interface Router : BaseRouter {
        fun openMobileAccessModule(module: TraitEntity)
        fun openDallanexMobileAccessModule(module: TraitEntity)
        fun openProxyMobileAccessModule(module: TraitEntity)
    }

}
