/*
 * Sends analytics events through TrackRepository after copying the core TrackEntity into the
 * entities-module TrackEntity. sendEvent returns a Completable that runs on the io scheduler and
 * delivers its result on the main thread. sendHelixEvent subscribes to that Completable itself,
 * only when a stored preference flag is set, and logs any failure.
 */
package com.brilatix.app.di.info

import android.content.SharedPreferences
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.entities.track.TrackEntity
import com.brilatix.services.TrackRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class TrackEventListenerImpl @Inject constructor(
    private val trackRepository: TrackRepository,
    private val sharedPreferences: SharedPreferences
) : TrackEventListener {

    override fun sendEvent(track: TrackEntity): Completable {
        return trackRepository.sendEvent(track.toEntity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun sendHelixEvent(track: TrackEntity) {
        // The flag defaults to false, so nothing is sent until the preference has been stored as
        // true.
        if (sharedPreferences.getBoolean("SEND_ACCESS_ANALYTICS_TO_HELIX", false)) {
            // The Disposable is not kept, so this send cannot be cancelled, and success is
            // ignored.
            sendEvent(track).subscribe({}, {
                Timber.e(it)
            })
        }
    }

    private fun TrackEntity.toEntity() =
        com.brilatix.entities.track.TrackEntity(
            eventType = this.eventType,
            properties = this.properties
        )
}
