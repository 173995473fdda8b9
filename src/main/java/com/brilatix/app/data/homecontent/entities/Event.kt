/*
 * Holds an optional EventPost under the JSON key "data" and maps it to an EventEntity, passing
 * null when data is absent.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.EventEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Event(
    @Json(name = "data") val data: EventPost? = null
) : Serializable {
    fun toDomainEntity() = EventEntity(data?.toDomainEntity())
}
