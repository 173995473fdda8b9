/*
 * Retrofit interface that fetches a brand's update-blocker data as a single RxJava result, with
 * the brand name placed in the path.
 */
package com.brilatix.app.data.updateblocker.services

import com.brilatix.app.data.updateblocker.entities.UpdateBlockerData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface UpdateBlockerApiService {

    @GET("api/tenant/v1/brand/{brandName}/whitelabels")
    fun getBrandUpdateBlockerData(
        @Path("brandName") brandName: String
    ): Single<UpdateBlockerData>
}
