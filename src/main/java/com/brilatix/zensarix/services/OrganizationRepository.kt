package com.brilatix.zensarix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.zensarix.data.organizations.entities.Organization
import io.reactivex.Observable

/**
 * Keyed by the building uuid, not by an organization id.
 */
interface OrganizationRepository {

    /**
     * The safety organization configured for the building, as loading, then success or error.
     */
    fun getOrganizationByBuildingUuid(buildingUuid: String): Observable<Resource<Organization>>
}
