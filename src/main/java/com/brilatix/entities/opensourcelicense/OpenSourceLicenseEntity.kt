/*
 * Describes one open-source project with its licenses, and converts the whole tree into data-layer
 * OpenSourceLicense objects.
 */
package com.brilatix.entities.opensourcelicense

import com.brilatix.app.data.opensourcelicenses.entities.OpenSourceLicense
import java.io.Serializable

data class OpenSourceLicenseEntity(
    val project: String?,
    var description: String?,
    var version: String?,
    var url: String?,
    var developers: List<String>?,
    var year: String?,
    var licenses: List<OpenSourceLicenseDataEntity>?

) : Serializable {

    /**
     * Arguments are positional, so their order must match the OpenSourceLicense constructor.
     */
    fun toDataEntity() = OpenSourceLicense(
        project,
        description,
        version,
        url,
        developers,
        year,
        licenses?.map {
            // A null license list stays null; otherwise each entry converts through
            // OpenSourceLicenseDataEntity.toDataEntity.
            it.toDataEntity()
        }
    )
}
