/*
 * Sends a tracking event by converting it to the API's data form. The network call runs on the IO
 * scheduler.
 */
package com.brilatix.app.data.track.repositories

import com.brilatix.app.data.track.services.TrackApiService
import com.brilatix.entities.track.TrackEntity
import com.brilatix.services.TrackRepository

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class TrackRepositoryImpl @Inject constructor(
    private val service: TrackApiService
) : TrackRepository {

    override fun sendEvent(event: TrackEntity): Completable = service
        .sendTrackEvent(event.toDataEntity())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
