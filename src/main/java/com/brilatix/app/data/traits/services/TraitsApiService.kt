/*
 * Retrofit call that fetches one building's utility buttons as a single TraitData, with the
 * building UUID placed into the path.
 */
package com.brilatix.app.data.traits.services

import com.brilatix.app.data.traits.entities.TraitData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface TraitsApiService {
    @GET("api/tenant/v1/buildings/{buildingUuid}/utility-buttons")
    fun getTraits(@Path("buildingUuid") buildingUuid: String): Single<TraitData>
}
