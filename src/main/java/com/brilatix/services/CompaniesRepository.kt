/*
 * Declares company lookups for a building: a paged stream, one company by uuid and the full
 * unpaged list.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.company.CompanyEntity
import io.reactivex.Observable
import io.reactivex.Single

interface CompaniesRepository {

    /**
     * Omitting page requests page 0.
     */
    fun loadCompanies(buildingUuid: String, page: Int = 0, filteredTypes: String?): Observable<Resource<List<CompanyEntity>>>

    fun getCompanyByUuid(companyUuid: String): Single<CompanyEntity>

    fun getAllCompanies(buildingUuid: String): Single<List<CompanyEntity>>
}
