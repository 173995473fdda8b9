/*
 * Fetches a UUID from the remote service and converts the response into a domain entity. The
 * network call is subscribed on the IO scheduler, and results are observed on the Android main
 * thread.
 */
package com.ixtarex.stidcontroller.repositories

import com.ixtarex.stidcontroller.entities.UUIDResponseEntity
import com.ixtarex.stidcontroller.services.StidApiService
import com.ixtarex.stidcontroller.services.StidRepository

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class StidRepositoryImpl @Inject constructor(
    private val service: StidApiService
) : StidRepository {
    override fun getUUIDV3(
        configName: String,
        siteName: String,
        accessToken: String,
        email: String
    ): Single<UUIDResponseEntity> {
        // The service expects email before the access token, so the arguments are reordered here.
        // Swapping them would send the token as the email query value.
        return service.getUUIDV3(configName,siteName,email,accessToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                // Runs on the main thread because of the observeOn call above.
                it.toDomainEntity()
            }
    }
}
