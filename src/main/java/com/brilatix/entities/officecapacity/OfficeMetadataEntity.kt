/*
 * Carries building capacity and approved request count, both nullable, and copies them unchanged
 * into the data-layer OfficeMetadata through toDataEntity.
 */
package com.brilatix.entities.officecapacity

import com.brilatix.app.data.officecapacity.entities.OfficeMetadata
import java.io.Serializable

data class OfficeMetadataEntity(
    val buildingCapacity: Int?,
    val approvedRequestsCount: Int?
): Serializable {
    fun toDataEntity(): OfficeMetadata {
        return OfficeMetadata(
            buildingCapacity = buildingCapacity,
            approvedRequestsCount = approvedRequestsCount
        )
    }
}
