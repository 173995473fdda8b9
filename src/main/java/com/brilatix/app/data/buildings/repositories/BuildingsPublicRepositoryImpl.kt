package com.brilatix.app.data.buildings.repositories

import com.brilatix.app.data.auth.entities.UpdateDefaultBuilding
import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.buildings.database.entities.BuildingDb
import com.brilatix.app.data.buildings.entities.Building
import com.brilatix.app.data.buildings.services.BuildingsPublicApiService
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.services.BuildingsPublicRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Buildings live in BuildingDao and the chosen building's uuid in UserInfoDao. This class keeps
 * the two in step.
 */
class BuildingsPublicRepositoryImpl @Inject constructor(
    private val buildingsService: BuildingsPublicApiService,
    private val userInfoDao: UserInfoDao,
    private val buildingsDao: BuildingDao
) : BuildingsPublicRepository {

    /**
     * The stored buildings first, then the user's buildings from the server, which replace them.
     */
    override fun loadBuildings(): Observable<Resource<List<BuildingEntity>>> =
        object : NetworkBoundResource<Unit, List<Building>>() {
            override val localResourceBinder = object : LocalResourceBinder<Unit, List<Building>> {
                override fun getResourceObservable(query: Unit): Observable<List<Building>> =
                    Observable.fromCallable { buildingsDao.readResource().map { it.toDataEntity() } }

                // The returned count is the number of rows saved, e.g. 4 buildings from the server
                // give 4.
                override fun saveResource(query: Unit, resource: List<Building>): Single<Long> =
                    Single.fromCallable {
                        // Clearing first drops buildings the server no longer returns. An empty
                        // server list therefore leaves the table empty.
                        buildingsDao.clearPublicBuildings()
                        buildingsDao.saveResource(resource.map { BuildingDb(it) }).size.toLong()
                    }
            }
            // A response with no data or no buildings counts as an empty list, and saving it
            // clears the stored buildings.
            override val remoteResourceBinder = object : RemoteResourceBinder<Unit, List<Building>> {
                override fun getResourceObservable(query: Unit): Observable<List<Building>> =
                    buildingsService.getBuildings().map { it.data?.buildings.orEmpty() }.toObservable()
            }
        }.fetchResource(Unit)
            .map { resource -> Resource(resource.status, resource.data?.map { it.toDomainEntity() }, resource.error) }

    /**
     * With apiUpdate false only the local selection changes. With true, the local write waits for
     * the server call, so a failed call leaves the selection as it was.
     */
    override fun updateDefaultBuildingUuid(buildingUuid: String, apiUpdate: Boolean): Completable =
        (if (apiUpdate) buildingsService.updateDefaultBuilding(UpdateDefaultBuilding(buildingUuid)) else Completable.complete())
            .andThen(Completable.fromAction { userInfoDao.updateSelectedBuildingUuid(buildingUuid) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Clears only the selection. The user's default building uuid is still read by
     * readDefaultBuilding afterwards.
     */
    override fun resetSelectedBuildingUuid(): Completable =
        Completable.fromAction { userInfoDao.resetSelectedBuildingUuid() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getDefaultBuilding(): Single<BuildingEntity> =
        Single.fromCallable { readDefaultBuilding() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Blocks the calling thread until the io read finishes.
     */
    override fun getBlockingDefaultBuildingUuid(): String? =
        try {
            // read on the io thread: web view clients call this from the main thread
            Single.fromCallable { readDefaultBuilding() }.subscribeOn(Schedulers.io()).blockingGet().uuid
        } catch (e: Exception) {
            // Every failure, including having no building stored, comes back as null rather than
            // an exception.
            null
        }

    /**
     * The selected building, else the user's default one, else the first stored building; throws
     * when none is stored.
     */
    private fun readDefaultBuilding(): BuildingEntity {
        // The selection wins over the default. The default is used only when no selection is
        // stored.
        val uuid = userInfoDao.getSelectedBuildingUuid() ?: userInfoDao.getDefaultBuildingUuid() ?: ""
        // When no row matches that uuid, the first stored building is used instead.
        val building: BuildingDb? = buildingsDao.getBuilding(uuid) ?: buildingsDao.getBuildings().firstOrNull()
        return building?.toDataEntity()?.toDomainEntity() ?: throw NoSuchElementException("No building stored")
    }
}
