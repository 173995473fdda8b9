/*
 * Mutable, nullable attendance request priority model. toDataEntity copies its four fields
 * positionally into the API-layer AttendanceRequestPriority.
 */
package com.brilatix.miniappsdk.entities

import com.brilatix.miniappsdk.data.api.entities.AttendanceRequestPriority

data class AttendanceRequestPriorityEntity(
    var id: Long?,
    var uuid: String?,
    var description: String?,
    var name: String?
) {

    fun toDataEntity(): AttendanceRequestPriority = AttendanceRequestPriority(
        id,
        uuid,
        description,
        name
    )
}
