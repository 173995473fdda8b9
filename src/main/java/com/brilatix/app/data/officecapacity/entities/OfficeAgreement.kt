/*
 * Models one agreement read from JSON as uuid, description, is_required and type, all optional and
 * null by default, and maps it to the domain entity.
 */
package com.brilatix.app.data.officecapacity.entities

import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfficeAgreement(
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "is_required") val isRequired: Boolean? = null,
    @Json(name = "type") val type: String? = null
) : Serializable {

    /**
     * Copies the four fields unchanged, so a missing is_required stays null rather than becoming
     * false.
     */
    fun toDomainEntity() = OfficeAgreementEntity(
        uuid = uuid,
        description = description,
        isRequired = isRequired,
        type = type
    )
}
