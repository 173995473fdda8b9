/*
 * Retrofit interface that reads the current user's buildings as one BuildingData through a Single,
 * and changes the user's default building with a PUT whose JSON body is an UpdateDefaultBuilding,
 * completing with no payload.
 */
package com.brilatix.app.data.buildings.services

import com.brilatix.app.data.auth.entities.UpdateDefaultBuilding
import com.brilatix.app.data.buildings.entities.BuildingData

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT

interface BuildingsPublicApiService {

    @GET("api/tenant/v1/users/current/buildings")
    fun getBuildings(): Single<BuildingData>

    @Headers("Content-Type: application/json")
    @PUT("api/users/current")
    fun updateDefaultBuilding(@Body updateBuilding: UpdateDefaultBuilding): Completable
}
