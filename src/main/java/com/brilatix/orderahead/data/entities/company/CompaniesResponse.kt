/*
 * Holds one page of companies decoded from JSON and maps it to the domain CompaniesResponseEntity.
 * Every property defaults to null, so a missing key leaves that value null.
 */
package com.brilatix.orderahead.data.entities.company

import com.brilatix.orderahead.entities.company.CompaniesResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CompaniesResponse(
    @Json(name = "data")
    val companies: List<Company>? = null,
    @Json(name = "total")
    val total: Int? = null,
    @Json(name = "count")
    val count: Int? = null,
    @Json(name = "paging")
    val paging: Paging? = null
) : Serializable {
    /**
     * Null companies or paging stay null here rather than becoming an empty list or object.
     */
    fun toDomainEntity(): CompaniesResponseEntity = CompaniesResponseEntity(
        companies = companies?.map { it.toDomainEntity() },
        total = total,
        count = count,
        paging = paging?.toDomainEntity()
    )
}
