/*
 * Network model for an attendance request priority whose JSON keys match the property names, all
 * nullable, so any key may be absent.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.brilatix.miniappsdk.entities.AttendanceRequestPriorityEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AttendanceRequestPriority(
    @Json(name = "id")
    var id: Long?,
    @Json(name = "uuid")
    var uuid: String?,
    @Json(name = "description")
    var description: String?,
    @Json(name = "name")
    var name: String?
) : Serializable {
    /**
     * Copies every field unchanged into the domain entity, nulls included.
     */
    fun toDomainEntity() = AttendanceRequestPriorityEntity(
        id = id,
        uuid = uuid,
        description = description,
        name = name
    )
}
