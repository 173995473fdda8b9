/*
 * Network model for an attendance term with nullable uuid, description, required flag and type;
 * the is_required property keeps the snake_case name of its JSON key.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.brilatix.miniappsdk.entities.AttendanceTermEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AttendanceTerm(
    @Json(name = "uuid")
    var uuid: String?,
    @Json(name = "description")
    var description: String?,
    @Json(name = "is_required")
    var is_required: Boolean?,
    @Json(name = "type")
    var type: String?
) : Serializable {
    /**
     * Passes each field unchanged to the domain entity, so null stays null.
     */
    fun toDomainEntity() = AttendanceTermEntity(
        uuid = uuid,
        description = description,
        is_required = is_required,
        type = type
    )
}
