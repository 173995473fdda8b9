/*
 * Holds one license name and its URL from JSON, both optional, and converts them to the domain
 * entity.
 */
package com.brilatix.app.data.opensourcelicenses.entities

import com.brilatix.entities.opensourcelicense.OpenSourceLicenseDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OpenSourceLicenseData(
    @Json(name = "license") val license: String? = null,
    @Json(name = "license_url") val licenseUrl: String? = null,
) : Serializable {

    /**
     * Plain field-for-field copy, in which nulls pass through.
     */
    fun toDomainEntity() = OpenSourceLicenseDataEntity(
        license=license,
        licenseUrl=licenseUrl
    )

}
