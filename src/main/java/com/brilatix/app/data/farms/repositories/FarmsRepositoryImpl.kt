package com.brilatix.app.data.farms.repositories

import com.brilatix.app.data.farms.services.FarmsApiService
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.services.FarmsRepository
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Has no local binder, so every load goes to the server and nothing is kept between calls.
 */
class FarmsRepositoryImpl @Inject constructor(
    private val service: FarmsApiService
) : FarmsRepository {

    override fun loadFarms(): Observable<Resource<List<FarmEntity>>> =
        object : NetworkBoundResource<Unit, List<FarmEntity>>() {
            override val remoteResourceBinder = object : RemoteResourceBinder<Unit, List<FarmEntity>> {
                override fun getResourceObservable(query: Unit): Observable<List<FarmEntity>> =
                    service.getFarms().map { farms -> farms.map { it.toDomainEntity() } }.toObservable()
            }
        }.fetchResource(Unit)
}
