/*
 * Declares the Retrofit calls for office capacity data: one POST creates an office request from a
 * JSON body, and five GETs fetch agreements, approval statuses, requests, request metadata and
 * priorities. Each call returns an RxJava Single, which sends its request only when subscribed and
 * then emits one decoded result or an error.
 */
package com.brilatix.app.data.officecapacity.services

import com.brilatix.app.data.officecapacity.entities.AddOfficeRequestBody
import com.brilatix.app.data.officecapacity.entities.OfficeAgreement
import com.brilatix.app.data.officecapacity.entities.OfficeMetadata
import com.brilatix.app.data.officecapacity.entities.OfficePriority
import com.brilatix.app.data.officecapacity.entities.OfficeRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OfficeCapacityApiService {
    /**
     * Only this POST sets an explicit JSON Content-Type header, and Retrofit's converter turns the
     * body object into the payload.
     */
    @Headers("Content-Type: application/json")
    @POST("api/office-requests")
    fun addAttendanceOfficeRequest(@Body officeRequest: AddOfficeRequestBody): Single<OfficeRequest>
    @GET("api/companies/{companyUuid}/attendance-agreements")
    fun getAttendanceOfficeAgreements(@Path("companyUuid") companyUuid: String): Single<List<OfficeAgreement>>
    /**
     * Approval statuses decode into OfficePriority, the same type the priorities endpoint returns.
     */
    @GET("api/office-capacity/approval-statuses")
    fun getAttendanceOfficeApprovalStatuses(): Single<List<OfficePriority>>
    @GET("api/office-requests")
    fun getAttendanceOfficeRequests(
        @Query("date") date: String,
        @Query("user_uuid") userUuid: String,
        @Query("company_uuid") companyUuid: String,
        @Query("building_uuid") buildingUuid: String
    ): Single<List<OfficeRequest>>
    /**
     * All three queries are nullable here, and Retrofit leaves a query out of the URL when its
     * value is null.
     */
    @GET("api/office-requests-metadata")
    fun getAttendanceOfficeRequestsMetadata(
        @Query("date") date: String?,
        @Query("company_uuid") companyUuid: String?,
        @Query("building_uuid") buildingUuid: String?
    ): Single<OfficeMetadata>
    @GET("api/office-capacity/priorities")
    fun getAttendanceOfficePriorities(): Single<List<OfficePriority>>
}
