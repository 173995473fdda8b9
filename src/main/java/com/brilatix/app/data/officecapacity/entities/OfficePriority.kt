/*
 * Holds one office priority as read from JSON, with every field nullable and defaulting to null,
 * and maps it onto the domain OfficePriorityEntity.
 */
package com.brilatix.app.data.officecapacity.entities

import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfficePriority(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "name") val name: String? = null
) : Serializable {

    /**
     * Passes all four values through unchanged, nulls included.
     */
    fun toDomainEntity(): OfficePriorityEntity =
        OfficePriorityEntity(
            id = id,
            uuid = uuid,
            description = description,
            name = name
        )
}
