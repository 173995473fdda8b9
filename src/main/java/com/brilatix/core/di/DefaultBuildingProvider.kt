/*
 * Exposes the default building as an RxJava Single that callers subscribe to.
 */
package com.brilatix.core.di

import com.brilatix.core.entities.building.BuildingEntity

import io.reactivex.Single

interface DefaultBuildingProvider {
    val getDefaultBuilding: Single<BuildingEntity>
}
