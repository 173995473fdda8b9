/*
 * Declares loading buildings and reading, setting or resetting the default building's uuid.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface BuildingsPublicRepository {

    fun loadBuildings(): Observable<Resource<List<BuildingEntity>>>

    /**
     * An overriding function cannot change a default argument, so false holds in every
     * implementation whenever apiUpdate is omitted.
     */
    fun updateDefaultBuildingUuid(buildingUuid: String, apiUpdate: Boolean = false): Completable

    fun resetSelectedBuildingUuid(): Completable

    fun getDefaultBuilding(): Single<BuildingEntity>

    fun getBlockingDefaultBuildingUuid(): String?
}
