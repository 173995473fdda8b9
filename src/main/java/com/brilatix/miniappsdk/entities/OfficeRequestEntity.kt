/*
 * Holds a mutable office-request record with every field nullable and converts it to the
 * data-layer OfficeRequest by copying each field across by name. Equality and hashing are written
 * by hand so the agreements array counts by its elements, and the two must stay consistent. Any
 * new constructor field must be added to toDataEntity, equals and hashCode.
 */
package com.brilatix.miniappsdk.entities

import com.brilatix.miniappsdk.data.api.entities.OfficeRequest

/**
 * Every field is a var, so changing one while the entity sits in a HashSet or serves as a map key
 * changes its hash, and lookups will miss it.
 */
data class OfficeRequestEntity(
    var uuid: String?,
    var userUuid: String?,
    var userFirstName: String?,
    var userLastName: String?,
    var companyUuid: String?,
    var buildingUuid: String?,
    var dateRequested: String?,
    var arrivalTime: String?,
    var priorityId: Int?,
    var reason: String?,
    var department: String?,
    var approvalStatusId: Int?,
    var agreements: Array<String>?,
    var createdAt: String?,
    var updatedAt: String?,
    var deletedAt: String?
) {
    fun toDataEntity(): OfficeRequest {
        // Named arguments tie each value to its parameter by name, so reordering OfficeRequest's
        // parameters cannot swap fields.
        return OfficeRequest(
            uuid = uuid,
            userUuid = userUuid,
            userFirstName = userFirstName,
            userLastName = userLastName,
            companyUuid = companyUuid,
            buildingUuid = buildingUuid,
            dateRequested = dateRequested,
            arrivalTime = arrivalTime,
            priorityId = priorityId,
            reason = reason,
            department = department,
            approvalStatusId = approvalStatusId,
            agreements = agreements,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt
        )
    }

    /**
     * Equality compares every field, the agreements by content. Overridden because the data-class
     * default would compare the agreements array by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass, so the null case returns false here.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail because the class check above has passed.
        other as OfficeRequestEntity

        if (uuid != other.uuid) return false
        if (userUuid != other.userUuid) return false
        if (userFirstName != other.userFirstName) return false
        if (userLastName != other.userLastName) return false
        if (companyUuid != other.companyUuid) return false
        if (buildingUuid != other.buildingUuid) return false
        if (dateRequested != other.dateRequested) return false
        if (arrivalTime != other.arrivalTime) return false
        if (priorityId != other.priorityId) return false
        if (reason != other.reason) return false
        if (department != other.department) return false
        if (approvalStatusId != other.approvalStatusId) return false
        // Two null arrays count as equal, but a null array and an empty array do not.
        if (!(agreements contentEquals other.agreements)) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        return deletedAt == other.deletedAt
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, and Int overflow simply wraps. A
        // null field adds 0, so with only uuid set the result is uuid.hashCode() times 31 to the
        // 15th.
        var result = uuid?.hashCode() ?: 0
        result = 31 * result + (userUuid?.hashCode() ?: 0)
        result = 31 * result + (userFirstName?.hashCode() ?: 0)
        result = 31 * result + (userLastName?.hashCode() ?: 0)
        result = 31 * result + (companyUuid?.hashCode() ?: 0)
        result = 31 * result + (buildingUuid?.hashCode() ?: 0)
        result = 31 * result + (dateRequested?.hashCode() ?: 0)
        result = 31 * result + (arrivalTime?.hashCode() ?: 0)
        // An Int's hash is its own value, so the number is added directly.
        result = 31 * result + (priorityId ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (department?.hashCode() ?: 0)
        result = 31 * result + (approvalStatusId ?: 0)
        // A null array hashes to 0, which agrees with contentEquals treating two nulls as equal.
        result = 31 * result + agreements.contentHashCode()
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (deletedAt?.hashCode() ?: 0)
        return result
    }
}
