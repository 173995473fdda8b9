/*
 * Nullable attendance term model. toDataEntity copies uuid, description, is_required and type, in
 * that order, into the API-layer AttendanceTerm.
 */
package com.brilatix.miniappsdk.entities

import com.brilatix.miniappsdk.data.api.entities.AttendanceTerm

data class AttendanceTermEntity(
    var uuid: String?,
    var description: String?,
    var is_required: Boolean?,
    var type: String?
) {

    fun toDataEntity(): AttendanceTerm = AttendanceTerm(
        uuid,
        description,
        is_required,
        type
    )
}
