package com.brilatix.app.data.homecontent.repositories

import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao
import com.brilatix.app.data.homecontent.database.entities.homescreen.PromotedCategoryInfoDb
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.services.PromotedArticleRepository
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Keeps one promoted item per building, read and written by the building uuid passed to
 * loadPromotedArticle.
 */
class PromotedArticleRepositoryImpl @Inject constructor(
    private val service: HomeScreenContentApiService,
    private val promotedArticlesDao: PromotedArticlesDao
) : PromotedArticleRepository {

    /**
     * The building's cached promoted item (null when none is stored), then the first one the
     * server promotes, which replaces it. A building with nothing promoted ends in an error.
     */
    override fun loadPromotedArticle(buildingUuid: String): Observable<Resource<CategoryInfoEntity?>> =
        object : NetworkBoundResource<String, CategoryInfoEntity?>() {
            override val localResourceBinder = object : LocalResourceBinder<String, CategoryInfoEntity?> {
                override fun getResourceObservable(query: String): Observable<CategoryInfoEntity?> =
                    Observable.fromCallable {
                        // When nothing is stored for the building, this read ends in
                        // NoSuchElementException instead of emitting a value.
                        promotedArticlesDao.readResource(query)?.toDataEntity()?.toDomainEntity()
                            ?: throw NoSuchElementException("No promoted item stored for $query")
                    }

                override fun saveResource(query: String, resource: CategoryInfoEntity?): Single<Long> =
                    Single.fromCallable {
                        resource?.let {
                            // buildingUuid is set from the query after the row is built. The
                            // stored item is therefore keyed to the building it was asked for,
                            // whatever toDataEntity gave it.
                            promotedArticlesDao.saveResource(PromotedCategoryInfoDb(it.toDataEntity()).apply { this.buildingUuid = query })
                        } ?: 0L
                    }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<String, CategoryInfoEntity?> {
                override fun getResourceObservable(query: String): Observable<CategoryInfoEntity?> =
                    service.getPromotedArticle(query).map<CategoryInfoEntity?> {
                        // Only the first promoted content is kept and the rest are dropped.
                        // Missing data or an empty contents list ends in NoSuchElementException.
                        it.data?.contents?.firstOrNull()?.toDomainEntity()
                            ?: throw NoSuchElementException("Nothing promoted in $query")
                    }.toObservable()
            }
        }.fetchResource(buildingUuid)
}
