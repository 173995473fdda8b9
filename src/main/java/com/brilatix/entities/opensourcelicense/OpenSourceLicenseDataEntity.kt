/*
 * Holds one license's name and link as a Serializable, nullable pair.
 */
package com.brilatix.entities.opensourcelicense

import com.brilatix.app.data.opensourcelicenses.entities.OpenSourceLicenseData
import java.io.Serializable

data class OpenSourceLicenseDataEntity(
    val license: String?,
    val licenseUrl: String?
) : Serializable {

    /**
     * Copies both fields, nulls included, positionally into OpenSourceLicenseData.
     */
    fun toDataEntity()
            = OpenSourceLicenseData(
        license,
        licenseUrl
    )
}
