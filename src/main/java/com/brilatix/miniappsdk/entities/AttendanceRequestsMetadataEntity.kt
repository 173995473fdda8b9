/*
 * Holds a nullable building capacity and approved request count. toDataEntity passes both
 * unchanged into the API-layer AttendanceRequestsMetadata.
 */
package com.brilatix.miniappsdk.entities

import com.brilatix.miniappsdk.data.api.entities.AttendanceRequestsMetadata

data class AttendanceRequestsMetadataEntity(
    var buildingCapacity: Int?,
    var approvedRequestsCount: Int?
) {

    fun toDataEntity(): AttendanceRequestsMetadata = AttendanceRequestsMetadata(
        buildingCapacity,
        approvedRequestsCount
    )
}
