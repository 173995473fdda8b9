/*
 * Declares the Retrofit endpoints for shuttle data: the route list as an Observable, and route,
 * path and stop lookups as Single results. Each nested URL repeats the parent identifiers, so
 * getStop needs the route, path and stop ids together.
 */
package com.brilatix.app.data.shuttle.services

import com.brilatix.app.data.shuttle.entities.InboundOutboundRoutesResponse
import com.brilatix.app.data.shuttle.entities.RouteResponse
import com.brilatix.app.data.shuttle.entities.RoutesResponse
import com.brilatix.app.data.shuttle.entities.StopResponse
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface ShuttleApiService {
    @GET("api/shuttle/routes")
    fun getRoutes(): Observable<RoutesResponse>

    @GET("api/shuttle/routes/{routeId}")
    fun getRoute(@Path("routeId") routeId: String): Single<RouteResponse>

    @GET("api/shuttle/routes/{routeId}/paths/{pathId}")
    fun getInboundOutboundRoutes(@Path("routeId") routeId: String,
                                 @Path("pathId") pathId: String): Single<InboundOutboundRoutesResponse>

    /**
     * Each id fills the segment whose placeholder has the same name.
     */
    @GET("api/shuttle/routes/{routeId}/paths/{pathId}/stops/{stopId}")
    fun getStop(@Path("routeId") routeId: String,
                @Path("pathId") pathId: String,
                @Path("stopId") stopId: String): Single<StopResponse>
}
