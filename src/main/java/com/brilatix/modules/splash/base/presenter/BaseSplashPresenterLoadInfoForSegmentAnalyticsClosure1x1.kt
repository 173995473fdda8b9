/*
 * True while buildings are LOADING or carry no data, so an ERROR with null data also tests true; a
 * resource holding any list, even an empty one, gives false.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import io.reactivex.functions.Predicate

internal object BaseSplashPresenterLoadInfoForSegmentAnalyticsClosure1x1 : Predicate<Resource<out List<BuildingEntity>?>> {
    override fun test(buildings: Resource<out List<BuildingEntity>?>) =
        buildings.status == Status.LOADING || buildings.data == null
}
