/*
 * Holds one building-company record as nullable fields, several typed Any? so their values pass
 * through untyped. toDataEntity builds the data-layer BuildingCompany by passing all 22 fields
 * positionally, in declaration order.
 */
package com.brilatix.orderahead.entities.company

import com.brilatix.orderahead.data.entities.company.BuildingCompany
import java.io.Serializable

/**
 * Implementing Serializable lets instances be written with Java object serialization, which
 * requires any non-null Any? values to be serializable as well.
 */
data class BuildingCompanyEntity(
    val isServiceProvider: Boolean?,
    val id: Long?,
    val uuid: String?,
    val floor: Any?,
    val suite: Any?,
    val headquarters: Boolean?,
    val directions: Any?,
    val isGeneralProvider: Boolean?,
    val isWellnessProvider: Boolean?,
    val isTenant: Boolean?,
    val isVendor: Boolean?,
    val employeeCount: Any?,
    val occupiedSquareFeet: Any?,
    val leaseRenewalDate: Any?,
    val capacity: Any?,
    val cutoffTime: Any?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: Any?,
    val companyId: Int?,
    val buildingId: Int?,
    val businessSectorId: Any?
) : Serializable {
    /**
     * Arguments are positional, so reordering properties here or in BuildingCompany would silently
     * swap same-typed values, such as isTenant and isVendor, without a compile error.
     */
    fun toDataEntity() = BuildingCompany(
        isServiceProvider,
        id,
        uuid,
        floor,
        suite,
        headquarters,
        directions,
        isGeneralProvider,
        isWellnessProvider,
        isTenant,
        isVendor,
        employeeCount,
        occupiedSquareFeet,
        leaseRenewalDate,
        capacity,
        cutoffTime,
        createdAt,
        updatedAt,
        deletedAt,
        companyId,
        buildingId,
        businessSectorId
    )
}
