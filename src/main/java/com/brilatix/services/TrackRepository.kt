package com.brilatix.services

import com.brilatix.entities.track.TrackEntity
import io.reactivex.Completable

interface TrackRepository {

    /**
     * Completes with no value once the event is sent, or errors.
     */
    fun sendEvent(event: TrackEntity): Completable
}
