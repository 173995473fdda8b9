/*
 * Groups a building uuid, a limit, an offset and an optional type filter string.
 */
package com.brilatix.app.data.companies.entities

data class CompaniesRequest(
    val buildingUuid: String,
    val limit: Int,
    val offset: Int,
    val filteredTypes: String?
)
