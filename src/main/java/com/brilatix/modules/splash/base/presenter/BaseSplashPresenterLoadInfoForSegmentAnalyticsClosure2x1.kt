/*
 * Sets the given building as the default on the held SegmentData and returns that same instance,
 * so every call changes one shared object rather than a copy.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.entities.building.BuildingEntity
import io.reactivex.functions.Function

internal class BaseSplashPresenterLoadInfoForSegmentAnalyticsClosure2x1(
    private val segmentData: BaseSplashPresenter.SegmentData,
) : Function<BuildingEntity, BaseSplashPresenter.SegmentData> {
    override fun apply(buildingEntity: BuildingEntity): BaseSplashPresenter.SegmentData {
        segmentData.defaultBuildingEntity = buildingEntity
        return segmentData
    }
}
