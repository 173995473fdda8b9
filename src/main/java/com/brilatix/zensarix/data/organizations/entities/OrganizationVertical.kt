/*
 * Holds the vertical attached to an organization, with every field nullable. The @Json names map
 * snake_case keys to properties, and Serializable allows Java serialization.
 */
package com.brilatix.zensarix.data.organizations.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OrganizationVertical(
    @Json(name = "id") val id: Long?,
    @Json(name = "uuid") val uuid: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "label") val label: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "api_code") val apiCode: String?,
    @Json(name = "vertical_id") val verticalId: Int?,
    @Json(name = "created_at") val createdAt: String?,
    @Json(name = "updated_at") val updatedAt: String?,
    @Json(name = "deleted_at") val deletedAt: String?
) : Serializable
