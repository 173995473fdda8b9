/*
 * Success consumer for a default building that ignores the building and only logs "OK" at info
 * level.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.core.entities.building.BuildingEntity
import io.reactivex.functions.Consumer
import timber.log.Timber

object HomePresenterLoadTraitsClosure2 : Consumer<BuildingEntity> {
    override fun accept(t: BuildingEntity) {
        Timber.i("OK")
    }
}
