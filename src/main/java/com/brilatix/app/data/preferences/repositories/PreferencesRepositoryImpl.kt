package com.brilatix.app.data.preferences.repositories

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.preferences.database.dao.PreferencesDao
import com.brilatix.app.data.preferences.database.entities.PreferencesDb
import com.brilatix.app.data.preferences.services.PreferencesApiService
import com.brilatix.app.interceptors.PARAMETER_BEARER
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.preferences.PreferencesEntity
import com.brilatix.services.PreferencesRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PreferencesRepositoryImpl @Inject constructor(
    private val context: Context,
    private val service: PreferencesApiService,
    private val preferencesDb: PreferencesDao
) : PreferencesRepository {

    /**
     * The stored notification preferences, then the server's, which replace them.
     */
    override fun loadPreferences(): Observable<Resource<List<PreferencesEntity>>> =
        object : NetworkBoundResource<Unit, List<PreferencesEntity>>() {
            override val localResourceBinder = object : LocalResourceBinder<Unit, List<PreferencesEntity>> {
                override fun getResourceObservable(query: Unit): Observable<List<PreferencesEntity>> =
                    Observable.fromCallable { preferencesDb.readResource().map { it.toDataEntity().toDomainEntity() } }

                override fun saveResource(query: Unit, resource: List<PreferencesEntity>): Single<Long> =
                    Single.fromCallable {
                        // The table is cleared first so preferences the server no longer returns
                        // do not linger; the result is the number of rows written.
                        preferencesDb.clearPreferenceDatabase()
                        preferencesDb.saveResource(resource.map {
                            PreferencesDb(it.id, it.buildingId, it.isEnabled, it.title, it.description)
                        }).size.toLong()
                    }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<Unit, List<PreferencesEntity>> {
                override fun getResourceObservable(query: Unit): Observable<List<PreferencesEntity>> =
                    service.getPreferences("preferences ${token()}")
                        .map { list -> list.map { it.toDomainEntity() } }
                        .toObservable()
            }
        }.fetchResource(Unit)

    /**
     * The server takes the change first; the stored copy follows it.
     */
    override fun setPreferenceEnabled(id: Long, isEnabled: Boolean): Completable =
        service.setPreferenceEnabled("$PARAMETER_BEARER ${token()}", id, mapOf("is_enabled" to isEnabled))
            .andThen(Completable.fromAction { preferencesDb.setPreferenceEnabled(id, isEnabled) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The auth token is read from the private shared preferences file named after the package,
     * under the key R.string.auth_token; a missing token gives an empty string.
     */
    private fun token(): String =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getString(context.getString(R.string.auth_token), "").orEmpty()
}
