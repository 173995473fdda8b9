/*
 * Declares a Retrofit endpoint that puts the building UUID into the path and emits one
 * Organization configuration as an RxJava Single.
 */
package com.brilatix.zensarix.data.organizations.services

import com.brilatix.zensarix.data.organizations.entities.Organization
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface OrganizationApiService {
    @GET("api/emergency-comms/v1/BUILDING/{buildingUuid}/config")
    fun getOrganization(
        @Path("buildingUuid") buildingUuid: String
    ): Single<Organization>
}
