/*
 * Declares the Retrofit GET endpoints for reading companies, returning RxJava Singles of the JSON
 * wrapper types.
 */
package com.brilatix.app.data.companies.services

import com.brilatix.app.data.companies.entities.CompanyData
import com.brilatix.app.data.companies.entities.SingleCompanyData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CompaniesApiService {

    /**
     * A null limit, offset or companyTypes omits that query parameter; getAllCompanies passes all
     * three as null.
     */
    @GET("api/tenant/v1/buildings/{buildingUuid}/companies")
    fun getCompanies(
            @Path("buildingUuid") buildingUuid: String,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("company_types") companyTypes: String?
    ): Single<CompanyData>

    @GET("api/tenant/v1/companies/{companyUuid}")
    fun getCompanyByUuid(@Path("companyUuid") companyUuid: String): Single<SingleCompanyData>

}
