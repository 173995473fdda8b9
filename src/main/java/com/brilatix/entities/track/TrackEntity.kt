/*
 * Pairs a tracking event type with its properties and converts them to a data-layer Track, passing
 * a null name when the type is null.
 */
package com.brilatix.entities.track

import com.brilatix.app.data.track.entities.Track
import com.brilatix.core.entities.track.TrackEventType

import java.io.Serializable

data class TrackEntity(
        val eventType: TrackEventType?,
        var properties: Map<String, Any?>?
): Serializable {
    fun toDataEntity() = Track(eventType?.displayName, properties)
}
