package com.brilatix.app.data.opensourcelicenses.entities

import com.brilatix.entities.opensourcelicense.OpenSourceLicenseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every field defaults to null so that incomplete JSON entries still parse. Serializable lets the
 * object be passed between screens.
 */
@JsonClass(generateAdapter = true)
data class OpenSourceLicense(
    @Json(name = "project") val project: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "version") val version: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "developers") val developers: List<String>? = null,
    @Json(name = "year") val year: String? = null,
    @Json(name = "licenses") val licenses: List<OpenSourceLicenseData>? = null
): Serializable {

    /**
     * Copies every field as it is, nulls included; the nested license list is mapped item by item,
     * and a null list stays null.
     */
    fun toDomainEntity() = OpenSourceLicenseEntity(
        project=project,
        description=description,
        version=version,
        url=url,
        developers=developers,
        year=year,
        licenses = licenses?.map { it.toDomainEntity() }
    )

}
