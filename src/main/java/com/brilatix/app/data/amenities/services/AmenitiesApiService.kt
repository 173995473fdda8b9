package com.brilatix.app.data.amenities.services

import com.brilatix.app.data.amenities.entities.AmenitiesResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paged by limit and offset. The repository asks for 10 per page, at offset page times 10.
 */
interface AmenitiesApiService {

    /**
     * One page of a building's amenity categories, each with its amenities.
     */
    @GET("api/tenant/v1/buildings/{buildingUuid}/amenities")
    fun getAmenities(
        @Path("buildingUuid") buildingUuid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<AmenitiesResponse>
}
