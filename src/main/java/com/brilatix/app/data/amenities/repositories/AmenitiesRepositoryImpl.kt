package com.brilatix.app.data.amenities.repositories

import com.brilatix.app.data.amenities.database.dao.AmenityDao
import com.brilatix.app.data.amenities.database.entities.AmenityCategoryDb
import com.brilatix.app.data.amenities.entities.AmenitiesRequest
import com.brilatix.app.data.amenities.entities.AmenityCategory
import com.brilatix.app.data.amenities.services.AmenitiesApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.services.AmenitiesRepository
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

private const val DEFAULT_LIMIT = 10

class AmenitiesRepositoryImpl @Inject constructor(
    private val service: AmenitiesApiService,
    private val amenityDb: AmenityDao
) : AmenitiesRepository {

    /**
     * Raised for a page past the last category, so the pager stops asking.
     */
    class AmenitiesAllEntitiesException : Exception("All amenities are loaded")

    /**
     * The first page is cached and shown before the server answers.
     */
    override fun loadAmenitiesByCategory(buildingUuid: String, page: Int): Observable<Resource<List<AmenityCategoryEntity>>> =
        object : NetworkBoundResource<AmenitiesRequest, List<AmenityCategory>>() {
            override val localResourceBinder = if (page != 0) null else object : LocalResourceBinder<AmenitiesRequest, List<AmenityCategory>> {
                override fun getResourceObservable(query: AmenitiesRequest): Observable<List<AmenityCategory>> =
                    Observable.fromCallable { amenityDb.readResource(query.buildingUuid).map { it.toDataEntity() } }

                override fun saveResource(query: AmenitiesRequest, resource: List<AmenityCategory>): Single<Long> =
                    Single.fromCallable {
                        // Categories are keyed by a generated id: only those of the building not stored yet are added.
                        val stored = amenityDb.getAmenityCategories().filter { it.buildingUuid == query.buildingUuid }.map { it.uuid }.toSet()
                        amenityDb.saveResource(resource.filter { it.uuid !in stored }
                            .map { AmenityCategoryDb(it).apply { this.buildingUuid = query.buildingUuid } }).size.toLong()
                    }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<AmenitiesRequest, List<AmenityCategory>> {
                override fun getResourceObservable(query: AmenitiesRequest): Observable<List<AmenityCategory>> =
                    service.getAmenities(query.buildingUuid, query.limit, query.offset)
                        .map { response ->
                            val categories = response.data?.categories.orEmpty()
                            if (categories.isEmpty()) throw AmenitiesAllEntitiesException()
                            categories
                        }.toObservable()
            }
        }.fetchResource(AmenitiesRequest(buildingUuid, DEFAULT_LIMIT, page * DEFAULT_LIMIT))
            .flatMap { if (it.error is AmenitiesAllEntitiesException) Observable.error(it.error) else Observable.just(it) }
            .map { Resource(it.status, it.data?.map { category -> category.toDomainEntity() }, it.error) }
}
