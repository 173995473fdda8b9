package com.brilatix.zensarix.data.organizations.repositories

import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.zensarix.data.organizations.entities.Organization
import com.brilatix.zensarix.data.organizations.services.OrganizationApiService
import com.brilatix.zensarix.services.OrganizationRepository
import io.reactivex.Observable
import javax.inject.Inject

class OrganizationRepositoryImpl @Inject constructor(
    private val service: OrganizationApiService
) : OrganizationRepository {

    /**
     * Only a remote binder is supplied, so the result comes from the service call.
     */
    override fun getOrganizationByBuildingUuid(buildingUuid: String): Observable<Resource<Organization>> =
        object : NetworkBoundResource<String, Organization>() {
            override val remoteResourceBinder = object : RemoteResourceBinder<String, Organization> {
                // The query is the building uuid passed to fetchResource. The Single becomes an
                // Observable for the binder.
                override fun getResourceObservable(query: String): Observable<Organization> =
                    service.getOrganization(query).toObservable()
            }
        }.fetchResource(buildingUuid)
}
