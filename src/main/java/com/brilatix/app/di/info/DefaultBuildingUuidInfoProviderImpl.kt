package com.brilatix.app.di.info

import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.services.BuildingsPublicRepository
import io.reactivex.Single
import javax.inject.Inject

class DefaultBuildingUuidInfoProviderImpl @Inject constructor(
    private val buildingsPublicRepository: BuildingsPublicRepository
) : DefaultBuildingUuidProvider {

    /**
     * A default building without a uuid gives an empty string, not an error.
     */
    override val getDefaultBuildingUuid: Single<String>
        get() = buildingsPublicRepository.getDefaultBuilding().map { it.uuid.orEmpty() }
}
