package com.brilatix.app.data.shuttle.repositories

import com.brilatix.app.data.shuttle.services.ShuttleApiService
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.shuttle.PathEntity
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.entities.shuttle.StopEntity
import com.brilatix.services.ShuttleRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ShuttleRepositoryImpl @Inject constructor(
    private val service: ShuttleApiService
) : ShuttleRepository {

    /**
     * The shuttle routes of the current building.
     */
    override fun loadRoutes(): Observable<Resource<List<RouteEntity>>> =
        object : NetworkBoundResource<Unit, List<RouteEntity>>() {
            // Only a remote binder is given, so routes are never cached. A missing responseData or
            // routes list gives an empty list.
            override val remoteResourceBinder = object : RemoteResourceBinder<Unit, List<RouteEntity>> {
                override fun getResourceObservable(query: Unit): Observable<List<RouteEntity>> =
                    service.getRoutes().map { response -> response.responseData?.routes.orEmpty().map { it.toDomainEntity() } }
            }
        }.fetchResource(Unit)

    /**
     * A null routeId is sent as an empty string; a response without a route fails the Single with
     * NoSuchElementException.
     */
    override fun loadRoute(routeId: String?): Single<RouteEntity> =
        service.getRoute(routeId.orEmpty())
            .map { it.responseData?.route?.toDomainEntity() ?: throw NoSuchElementException("No route $routeId") }
            .onMain()

    /**
     * A response without a path fails the Single with NoSuchElementException instead of emitting
     * null.
     */
    override fun loadInboundOutboundRoutes(routeId: String, pathId: String): Single<PathEntity> =
        service.getInboundOutboundRoutes(routeId, pathId)
            .map { it.responseData?.path?.toDomainEntity() ?: throw NoSuchElementException("No path $pathId on route $routeId") }
            .onMain()

    /**
     * Null ids are sent as empty strings; a response without a stop fails the Single.
     */
    override fun loadStop(routeId: String?, pathId: String?, stopId: String?): Single<StopEntity> =
        service.getStop(routeId.orEmpty(), pathId.orEmpty(), stopId.orEmpty())
            .map { it.responseData?.stop?.toDomainEntity() ?: throw NoSuchElementException("No stop $stopId") }
            .onMain()

    private fun <T> Single<T>.onMain(): Single<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
