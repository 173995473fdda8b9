package com.brilatix.app.data.homecontent.repositories

import com.brilatix.app.data.homecontent.database.dao.OffersDao
import com.brilatix.app.data.homecontent.database.entities.articles.offers.OfferDb
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.OfferResponseEntity
import com.brilatix.services.OffersRepository
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Caches single offers by uuid in OffersDao.
 */
class OffersRepositoryImpl @Inject constructor(
    private val service: HomeScreenContentApiService,
    private val offersDao: OffersDao
) : OffersRepository {

    /**
     * The cached offer (null when none is stored), then the server's, which replaces it.
     */
    override fun loadOffer(offerUuid: String): Observable<Resource<OfferResponseEntity?>> =
        object : NetworkBoundResource<String, OfferResponseEntity?>() {
            override val localResourceBinder = object : LocalResourceBinder<String, OfferResponseEntity?> {
                override fun getResourceObservable(query: String): Observable<OfferResponseEntity?> =
                    Observable.fromCallable { offersDao.readResource(query).toDataEntity().toDomainEntity() }

                // OfferDb is also the ArticleDb type, so this row is the article that rules,
                // claimers and tracings point at. A null offer writes nothing and reports 0.
                override fun saveResource(query: String, resource: OfferResponseEntity?): Single<Long> =
                    Single.fromCallable { resource?.let { offersDao.saveResource(OfferDb(it.toDataEntity())) } ?: 0L }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<String, OfferResponseEntity?> {
                // The explicit nullable type lets the server's offer fit the binder's
                // OfferResponseEntity? type.
                override fun getResourceObservable(query: String): Observable<OfferResponseEntity?> =
                    service.getOffer(query).map<OfferResponseEntity?> { it.toDomainEntity() }.toObservable()
            }
        }.fetchResource(offerUuid)
}
