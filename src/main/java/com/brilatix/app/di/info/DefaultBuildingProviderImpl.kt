package com.brilatix.app.di.info

import com.brilatix.core.di.DefaultBuildingProvider
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.services.BuildingsPublicRepository
import io.reactivex.Single
import javax.inject.Inject

class DefaultBuildingProviderImpl @Inject constructor(
    private val buildingsPublicRepository: BuildingsPublicRepository
) : DefaultBuildingProvider {

    /**
     * A getter, so each read builds a new Single from the repository.
     */
    override val getDefaultBuilding: Single<BuildingEntity>
        get() = buildingsPublicRepository.getDefaultBuilding()
}
