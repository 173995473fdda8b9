package com.dorralio.livesafesdk.featuretoggle

import retrofit2.http.GET
import retrofit2.http.Path
import rx.Observable

/**
 * The organization's enabled features.
 */
interface FeatureToggleService {
    /**
     * orgId fills the {orgId} path segment.
     */
    @GET("organizations/{orgId}/features")
    fun getOrganizationFeatureToggles(@Path("orgId") orgId: Int): Observable<FeatureResponse>
}
