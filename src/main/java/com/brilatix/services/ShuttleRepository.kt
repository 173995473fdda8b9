package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.shuttle.PathEntity
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.entities.shuttle.StopEntity
import io.reactivex.Observable
import io.reactivex.Single

interface ShuttleRepository {

    fun loadRoutes(): Observable<Resource<List<RouteEntity>>>

    fun loadRoute(routeId: String?): Single<RouteEntity>

    /**
     * The path of a route with its stops.
     */
    fun loadInboundOutboundRoutes(routeId: String, pathId: String): Single<PathEntity>

    /**
     * Looks up one stop by route, path and stop id. All three ids are nullable at this boundary.
     */
    fun loadStop(routeId: String?, pathId: String?, stopId: String?): Single<StopEntity>
}
