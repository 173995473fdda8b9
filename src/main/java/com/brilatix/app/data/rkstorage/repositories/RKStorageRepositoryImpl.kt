package com.brilatix.app.data.rkstorage.repositories

import com.brilatix.app.data.rkstorage.database.dao.RKStorageDao
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.Resource
import com.brilatix.services.RKStorageRepository
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class RKStorageRepositoryImpl @Inject constructor(
    private val dao: RKStorageDao
) : RKStorageRepository {

    /**
     * The migrated values by key; null when nothing was migrated.
     */
    override fun getValues(): Observable<Resource<Map<String, String>?>> =
        object : NetworkBoundResource<Unit, Map<String, String>?>() {
            // Only a local binder is given: values are read from the rkstorage table and never
            // fetched.
            override val localResourceBinder = object : LocalResourceBinder<Unit, Map<String, String>?> {
                override fun getResourceObservable(query: Unit): Observable<Map<String, String>?> =
                    Observable.fromCallable<Map<String, String>?> { dao.readResource().associate { it.key to it.value } }

                // Nothing is written back; a save always reports 0 rows.
                override fun saveResource(query: Unit, resource: Map<String, String>?): Single<Long> =
                    Single.fromCallable { 0L }
            }
        }.fetchResource(Unit)
}
