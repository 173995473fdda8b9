package com.brilatix.app.data.updateblocker.repositories

import com.brilatix.app.data.updateblocker.services.UpdateBlockerApiService
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.updateblocker.UpdateBlockerWhitelabelEntity
import com.brilatix.services.UpdateBlockerRepository
import io.reactivex.Observable
import javax.inject.Inject

class UpdateBlockerRepositoryImpl @Inject constructor(
    private val service: UpdateBlockerApiService
) : UpdateBlockerRepository {

    /**
     * The brand's white labels; a response without any gives an empty list.
     */
    override fun getUpdateBlockerWhitelabel(brandName: String): Observable<Resource<List<UpdateBlockerWhitelabelEntity>>> =
        object : NetworkBoundResource<String, List<UpdateBlockerWhitelabelEntity>>() {
            // Only a remote binder is given, so white labels are never cached and each fetch asks
            // the server.
            override val remoteResourceBinder = object : RemoteResourceBinder<String, List<UpdateBlockerWhitelabelEntity>> {
                override fun getResourceObservable(query: String): Observable<List<UpdateBlockerWhitelabelEntity>> =
                    service.getBrandUpdateBlockerData(query)
                        .map { data -> data.data?.whitelabels.orEmpty().map { it.toDomainEntity() } }
                        .toObservable()
            }
        }.fetchResource(brandName)
}
