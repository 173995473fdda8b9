/*
 * Sends TrackEntity events, one way returning a Completable, the other returning nothing.
 */
package com.brilatix.core.di

import com.brilatix.core.entities.track.TrackEntity

import io.reactivex.Completable

interface TrackEventListener {
    fun sendEvent(track: TrackEntity): Completable
    fun sendHelixEvent(track: TrackEntity)
}
