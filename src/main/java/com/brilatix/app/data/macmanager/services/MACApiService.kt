/*
 * Declares a Retrofit endpoint that fetches one building's UI metadata, emitted once through an
 * RxJava Single.
 */
package com.brilatix.app.data.macmanager.services

import com.brilatix.app.data.macmanager.entities.MACImplementationResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface MACApiService {
    /**
     * The buildingUuid argument fills the {buildingUuid} path segment.
     */
    @GET(value = "api/verticals/MOBILE_ACCESS_CREDENTIALING/BUILDING/{buildingUuid}/ui-metadata")
    fun getMACImplementation(@Path(value = "buildingUuid") buildingUuid: String): Single<MACImplementationResponse>
}
