/*
 * Groups a date with optional company, building and user identifiers; only the date is non-null.
 */
package com.brilatix.entities.officecapacity

data class GetOfficeRequestEntity(
    val companyUuid: String?,
    val buildingUuid: String?,
    val date: String,
    val userUuid: String?
)
