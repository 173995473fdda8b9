package com.brilatix.app.data.theme.repositories

import com.brilatix.app.data.theme.database.dao.ThemeDao
import com.brilatix.app.data.theme.database.entities.ThemeDb
import com.brilatix.app.data.theme.services.ThemeApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.services.ThemeRepository
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class ThemeRepositoryImpl @Inject constructor(
    private val service: ThemeApiService,
    private val themesDb: ThemeDao
) : ThemeRepository {

    /**
     * A building without a cached theme reads as null; the server's theme is cached under the
     * building's uuid.
     */
    override fun loadTheme(buildingUuid: String): Observable<Resource<ThemeEntity?>> =
        object : NetworkBoundResource<String, ThemeEntity?>() {
            override val localResourceBinder = object : LocalResourceBinder<String, ThemeEntity?> {
                override fun getResourceObservable(query: String): Observable<ThemeEntity?> =
                    Observable.fromCallable { themesDb.readResource(query)?.toDomainEntity() }

                override fun saveResource(query: String, resource: ThemeEntity?): Single<Long> =
                    Single.fromCallable { resource?.let { themesDb.saveResource(ThemeDb(it.toDataEntity(), query)) } ?: 0L }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<String, ThemeEntity?> {
                override fun getResourceObservable(query: String): Observable<ThemeEntity?> =
                    service.getTheme(query)
                        .map<ThemeEntity?> { it.copy(buildingUuid = query).toDomainEntity() }
                        .toObservable()
            }
        }.fetchResource(buildingUuid)
}
