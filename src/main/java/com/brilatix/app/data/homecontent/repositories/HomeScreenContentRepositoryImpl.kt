/*
 * Serves a building's home-screen categories from the REST service and keeps the first content
 * page in the local DAO. Paged content goes through NetworkBoundResource. Page 0 gets a local
 * binder that reads cached categories and saves fresh ones, while later pages only hit the
 * network. The first-content call fetches 8 items at offset 0 and stores them through the same
 * save helper. The category, spotlight and first-content Singles run on the io scheduler and
 * deliver on the main thread.
 */
package com.brilatix.app.data.homecontent.repositories

import com.brilatix.app.data.amenities.repositories.AmenitiesRepositoryImpl
import com.brilatix.app.data.homecontent.database.dao.HomeScreenContentDao
import com.brilatix.app.data.homecontent.database.entities.homescreen.CategoryDataDb
import com.brilatix.app.data.homecontent.entities.HomeScreenContentData
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.services.HomeScreenContentRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Items per page; the remote offset is the query times this value.
 */
private const val DEFAULT_LIMIT = 4
/**
 * Number of pages fetched in one go by loadFirstHomeScreenContent: a limit of 4 × 2 = 8.
 */
private const val RESET_PAGE_LIMIT = 2
private const val DEFAULT_OFFSET = 0

class HomeScreenContentRepositoryImpl @Inject constructor(
    private val service: HomeScreenContentApiService,
    private val dao: HomeScreenContentDao
) : HomeScreenContentRepository {

    /**
     * The first page is cached and shown before the server answers; a page past the last category
     * fails with AmenitiesAllEntitiesException, the end-of-paging signal the pagers check.
     */
    override fun loadHomeScreenContent(buildingUuid: String, page: Int): Observable<Resource<List<CategoryDataEntity>>> =
        object : NetworkBoundResource<Int, List<CategoryDataEntity>>() {
            // A null local binder means pages after 0 are neither read from nor written to the
            // database.
            override val localResourceBinder = if (page != 0) null else object : LocalResourceBinder<Int, List<CategoryDataEntity>> {
                override fun getResourceObservable(query: Int): Observable<List<CategoryDataEntity>> =
                    Observable.fromCallable { dao.readResource(buildingUuid).map { it.toDataEntity().toDomainEntity() } }

                override fun saveResource(query: Int, resource: List<CategoryDataEntity>): Single<Long> =
                    Single.fromCallable { save(resource, buildingUuid) }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<Int, List<CategoryDataEntity>> {
                // The offset follows from the query: for query 2 the request is limit 4, offset 8.
                override fun getResourceObservable(query: Int): Observable<List<CategoryDataEntity>> =
                    service.getHomeScreenContent(buildingUuid, DEFAULT_LIMIT, query * DEFAULT_LIMIT)
                        .map { data ->
                            data.toCategories().also {
                                // An empty first page is a valid empty result, while an empty
                                // later page throws. The flatMap after fetchResource lifts that
                                // error out of the Resource into an Observable error; other errors
                                // stay inside the Resource.
                                if (it.isEmpty() && query > 0) throw AmenitiesRepositoryImpl.AmenitiesAllEntitiesException()
                            }
                        }.toObservable()
            }
        }.fetchResource(page)
            .flatMap { if (it.error is AmenitiesRepositoryImpl.AmenitiesAllEntitiesException) Observable.error(it.error) else Observable.just(it) }

    /**
     * Categories come from a different endpoint, but the response is unpacked the same way and is
     * not cached.
     */
    override fun loadHomeScreenCategories(buildingUuid: String): Single<List<CategoryDataEntity>> =
        service.getHomeScreenCategories(buildingUuid).map { it.toCategories() }.onMain()

    /**
     * The first pages in one request; they replace the cached first page.
     */
    override fun loadFirstHomeScreenContent(buildingUuid: String): Single<List<CategoryDataEntity>> =
        service.getHomeScreenContent(buildingUuid, DEFAULT_LIMIT * RESET_PAGE_LIMIT, DEFAULT_OFFSET)
            .map { data -> data.toCategories().also { save(it, buildingUuid) } }
            .onMain()

    /**
     * Spotlight items are fetched fresh on each call and are never saved to the DAO.
     */
    override fun loadSpotlightItems(buildingUuid: String): Single<List<CategoryDataEntity>> =
        service.getSpotlightItems(buildingUuid).map { it.toCategories() }.onMain()

    /**
     * Tags every row with the building uuid so readResource can filter by it. The result is the
     * size of the list the DAO returns.
     */
    private fun save(categories: List<CategoryDataEntity>, buildingUuid: String): Long =
        dao.saveResource(categories.map { CategoryDataDb(it.toDataEntity()).apply { this.buildingUuid = buildingUuid } }).size.toLong()

    /**
     * A response whose data is null yields an empty list rather than an error.
     */
    private fun HomeScreenContentData.toCategories(): List<CategoryDataEntity> =
        data?.categories.orEmpty().map { it.toDomainEntity() }

    /**
     * Upstream work runs on the io scheduler, and results are delivered on the Android main
     * thread.
     */
    private fun <T> Single<T>.onMain(): Single<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
