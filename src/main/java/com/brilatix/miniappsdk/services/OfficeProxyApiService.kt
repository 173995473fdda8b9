/*
 * Retrofit definition of the office capacity endpoints. It has GETs for approval statuses,
 * priorities, attendance requests, their metadata and a company's attendance agreements, plus one
 * JSON POST that creates or updates an office request. Each call returns a Single that emits the
 * parsed response once.
 */
package com.brilatix.miniappsdk.services

import com.brilatix.miniappsdk.data.api.entities.AttendanceRequestPriority
import com.brilatix.miniappsdk.data.api.entities.AttendanceRequestsMetadata
import com.brilatix.miniappsdk.data.api.entities.AttendanceTerm
import com.brilatix.miniappsdk.data.api.entities.OfficeCreateRequest
import com.brilatix.miniappsdk.data.api.entities.OfficeRequest

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OfficeProxyApiService {
    @GET("api/office-capacity/approval-statuses")
    fun getRequestsApprovalStatuses(): Single<List<AttendanceRequestPriority>>

    @GET("api/office-capacity/priorities")
    fun getAttendancePriorities() : Single<List<AttendanceRequestPriority>>

    /**
     * Any null filter is dropped from the query string, so callers may narrow by date, user,
     * company or building in any combination.
     */
    @GET("api/office-requests")
    fun getAttendanceRequests(
        @Query("date") date: String?,
        @Query("user_uuid") userUuid: String?,
        @Query("company_uuid") companyUuid: String?,
        @Query("building_uuid") buildingUuid: String?
    ) : Single<List<OfficeRequest>>

    @GET("api/office-requests-metadata")
    fun getAttendanceRequestsMetadata(
        @Query("date") date: String?,
        @Query("company_uuid") companyUuid: String?,
        @Query("building_uuid") buildingUuid: String?
    ) : Single<AttendanceRequestsMetadata>

    /**
     * The company UUID is required here because it fills a path segment rather than a query
     * parameter.
     */
    @GET("api/companies/{companyUuid}/attendance-agreements")
    fun getAttendancePolicy(@Path("companyUuid") companyUuid: String) : Single<List<AttendanceTerm>>

    @Headers(
        "Accept: application/json; charset=utf-8",
        "Accept-Encoding: gzip",
        "Content-Type: application/json; charset=utf-8")
    @POST("api/office-requests")
    fun createOrUpdateOfficeRequest(@Body officeRequest: OfficeCreateRequest) : Single<OfficeRequest>
}
