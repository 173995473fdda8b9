/*
 * Moshi-mapped tracking event with an optional event-type name and a free-form property map. It
 * converts to the domain TrackEntity.
 */
package com.brilatix.app.data.track.entities

import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.entities.track.TrackEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Track(
    @Json(name = FIELD_EVENT_TYPE) val eventType: String? = null,
    @Json(name = FIELD_PROPERTIES) val properties: Map<String, Any?>? = null
) : Serializable {

    fun toDomainEntity() = TrackEntity(
        eventType = eventType?.let { TrackEventType.valueOf(it) },
        properties = properties
    )
    private companion object {
        private const val FIELD_EVENT_TYPE = "event_type"
        private const val FIELD_PROPERTIES = "properties"
    }
}
