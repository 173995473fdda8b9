/*
 * Wraps a page of companies with totals and paging links, and converts the whole tree into
 * data-layer types.
 */
package com.brilatix.orderahead.entities.company

import com.brilatix.orderahead.data.entities.company.CompaniesResponse
import java.io.Serializable

data class CompaniesResponseEntity(
    val companies: List<CompanyEntity>?,
    val total: Int?,
    val count: Int?,
    val paging: PagingEntity?
) : Serializable {
    /**
     * A null companies list or paging stays null, and an empty list maps to an empty list.
     */
    fun toDataEntity() = CompaniesResponse(
        companies?.map { it.toDataEntity() },
        total,
        count,
        paging?.toDomainEntity()
    )
}
