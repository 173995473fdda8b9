/*
 * Exposes the track repository to any dependency graph implementing this interface.
 */
package com.brilatix.app.data.track.di

import com.brilatix.services.TrackRepository

interface TrackInjectionsProvider {
    fun trackRepository(): TrackRepository
}
