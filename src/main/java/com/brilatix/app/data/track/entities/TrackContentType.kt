/*
 * Enumerates three trackable content kinds, each with a readable label.
 */
package com.brilatix.app.data.track.entities

enum class TrackContentType(val displayName: String) {
    EVENT("Event"),
    DEAL("Deal"),
    POST("Post")
}
