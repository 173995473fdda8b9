package com.brilatix.miniappsdk.data.api.entities

import com.brilatix.miniappsdk.entities.OfficeRequestEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi serves this annotation by loading the class named OfficeRequestJsonAdapter in this
 * package, so that adapter and these Json names must stay in step.
 */
@JsonClass(generateAdapter = true)
data class OfficeRequest(
    @Json(name = "uuid")
    var uuid: String?,
    @Json(name = "user_uuid")
    var userUuid: String?,
    @Json(name = "user_first_name")
    var userFirstName: String?,
    @Json(name = "user_last_name")
    var userLastName: String?,
    @Json(name = "company_uuid")
    var companyUuid: String?,
    @Json(name = "building_uuid")
    var buildingUuid: String?,
    @Json(name = "date_requested")
    var dateRequested: String?,
    @Json(name = "arrival_time")
    var arrivalTime: String?,
    @Json(name = "priority_id")
    var priorityId: Int?,
    @Json(name = "reason")
    var reason: String?,
    @Json(name = "department")
    var department: String?,
    @Json(name = "approval_status_id")
    var approvalStatusId: Int?,
    @Json(name = "agreements")
    var agreements: Array<String>?,
    @Json(name = "created_at")
    var createdAt: String?,
    @Json(name = "updated_at")
    var updatedAt: String?,
    @Json(name = "deleted_at")
    var deletedAt: String?
) : Serializable {

    fun toDomainEntity() : OfficeRequestEntity =
        OfficeRequestEntity(
            uuid = this.uuid,
            userUuid = this.userUuid,
            userFirstName = this.userFirstName,
            userLastName = this.userLastName,
            companyUuid = this.companyUuid,
            buildingUuid = this.buildingUuid,
            dateRequested = this.dateRequested,
            arrivalTime = this.arrivalTime,
            priorityId = this.priorityId,
            reason = this.reason,
            department = this.department,
            approvalStatusId = this.approvalStatusId,
            agreements = this.agreements,
            createdAt = this.createdAt,
            updatedAt = this.updatedAt,
            deletedAt = this.deletedAt
        )

    /**
     * Compares only uuid, userUuid, arrivalTime, priorityId and createdAt; the class check rejects
     * null and any other type before the cast.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (this::class != other?.let { it::class }) return false
        other as OfficeRequest
        if (uuid != other.uuid) return false
        if (userUuid != other.userUuid) return false
        if (arrivalTime != other.arrivalTime) return false
        if (priorityId != other.priorityId) return false
        if (createdAt != other.createdAt) return false
        return true
    }

    /**
     * Mixes the same five fields as equals with a factor of 31, so equal objects hash alike;
     * priorityId adds its own value. Example: with only priorityId = 3 set, the steps give 0, 0,
     * 0, 3 and then 31 * 3 = 93.
     */
    override fun hashCode(): Int {
        var result = uuid?.hashCode() ?: 0
        result = 31 * result + (userUuid?.hashCode() ?: 0)
        result = 31 * result + (arrivalTime?.hashCode() ?: 0)
        result = 31 * result + (priorityId ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        return result
    }
}
