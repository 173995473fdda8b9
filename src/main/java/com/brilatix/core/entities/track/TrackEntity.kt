/*
 * Serializable event pairing an optional type with a nullable property map that can be reassigned
 * after construction.
 */
package com.brilatix.core.entities.track

import java.io.Serializable

data class TrackEntity(val eventType: TrackEventType?, var properties: Map<String, Any?>?) : Serializable
