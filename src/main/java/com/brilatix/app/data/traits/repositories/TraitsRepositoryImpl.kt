package com.brilatix.app.data.traits.repositories

import com.brilatix.app.data.traits.database.dao.TraitDao
import com.brilatix.app.data.traits.database.entities.TraitDb
import com.brilatix.app.data.traits.services.TraitsApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.services.TraitsRepository
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class TraitsRepositoryImpl @Inject constructor(
    private val service: TraitsApiService,
    private val traitDb: TraitDao
) : TraitsRepository {

    /**
     * A building without cached traits reads as null; the server's utility buttons are cached
     * under the building's uuid.
     */
    override fun loadTraits(buildingUuid: String): Observable<Resource<List<TraitEntity>?>> =
        object : NetworkBoundResource<String, List<TraitEntity>?>() {
            // Reads only the rows stored for the queried building uuid.
            override val localResourceBinder = object : LocalResourceBinder<String, List<TraitEntity>?> {
                override fun getResourceObservable(query: String): Observable<List<TraitEntity>?> =
                    Observable.fromCallable { traitDb.readResource(query).map { it.toDataEntity().toDomainEntity() } }

                // A null list writes nothing and reports 0. Unlike the preferences and payments
                // caches, no old rows are cleared before the save.
                override fun saveResource(query: String, resource: List<TraitEntity>?): Single<Long> =
                    Single.fromCallable {
                        traitDb.saveResource(resource.orEmpty().map { TraitDb(it.toDataEntity(), query) }).size.toLong()
                    }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<String, List<TraitEntity>?> {
                // Missing data or utilityButtons give an empty list, which is cached and read back
                // as no traits rather than null.
                override fun getResourceObservable(query: String): Observable<List<TraitEntity>?> =
                    service.getTraits(query)
                        .map<List<TraitEntity>?> { data -> data.data?.utilityButtons.orEmpty().map { it.toDomainEntity() } }
                        .toObservable()
            }
        }.fetchResource(buildingUuid)
}
