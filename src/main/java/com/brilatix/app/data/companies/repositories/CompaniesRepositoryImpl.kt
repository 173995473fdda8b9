/*
 * Implements CompaniesRepository over the companies API and maps each response item to a
 * CompanyEntity. loadCompanies pages through a building's companies in fixed-size pages via
 * NetworkBoundResource. It ends the stream with an error once a page comes back empty.
 * getCompanyByUuid and getAllCompanies are single requests that run on the IO scheduler and
 * deliver on the Android main thread.
 */
package com.brilatix.app.data.companies.repositories

import com.brilatix.app.data.companies.entities.CompaniesRequest
import com.brilatix.app.data.companies.services.CompaniesApiService
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.services.CompaniesRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The page size sent as limit, which is also the step between page offsets.
 */
private const val DEFAULT_LIMIT = 15

class CompaniesRepositoryImpl @Inject constructor(
    private val service: CompaniesApiService
) : CompaniesRepository {

    /**
     * Raised for a page past the last company, so the pager stops asking.
     */
    class CompaniesAllEntitiesException : Exception("All companies are loaded")

    /**
     * Page 0 maps to offset 0, and page 2 to offset 30 with limit 15. An empty filteredTypes
     * becomes null, so Retrofit leaves company_types off the request. After fetching, a Resource
     * whose error is CompaniesAllEntitiesException is turned into an error that terminates the
     * Observable. Every other Resource, including other errors, passes through unchanged.
     */
    override fun loadCompanies(buildingUuid: String, page: Int, filteredTypes: String?): Observable<Resource<List<CompanyEntity>>> =
        object : NetworkBoundResource<CompaniesRequest, List<CompanyEntity>>() {
            override val remoteResourceBinder = object : RemoteResourceBinder<CompaniesRequest, List<CompanyEntity>> {
                override fun getResourceObservable(query: CompaniesRequest): Observable<List<CompanyEntity>> =
                    service.getCompanies(query.buildingUuid, query.limit, query.offset, query.filteredTypes)
                        .map { data ->
                            val companies = data.data?.companies.orEmpty()
                            // An empty or missing list counts as past the last page, whatever the
                            // page number.
                            if (companies.isEmpty()) throw CompaniesAllEntitiesException()
                            companies.map { it.toDomainEntity() }
                        }.toObservable()
            }
        }.fetchResource(CompaniesRequest(buildingUuid, DEFAULT_LIMIT, page * DEFAULT_LIMIT, filteredTypes?.takeIf { it.isNotEmpty() }))
            .flatMap { if (it.error is CompaniesAllEntitiesException) Observable.error(it.error) else Observable.just(it) }

    /**
     * A response without data fails the Single with NoSuchElementException instead of emitting
     * null.
     */
    override fun getCompanyByUuid(companyUuid: String): Single<CompanyEntity> =
        service.getCompanyByUuid(companyUuid)
            .map { it.data?.toDomainEntity() ?: throw NoSuchElementException("No company $companyUuid") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Leaves limit, offset and type filter all null. Unlike loadCompanies, this method emits an
     * empty list as a normal result rather than treating it as an error.
     */
    override fun getAllCompanies(buildingUuid: String): Single<List<CompanyEntity>> =
        service.getCompanies(buildingUuid, null, null, null)
            .map { data -> data.data?.companies.orEmpty().map { it.toDomainEntity() } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
