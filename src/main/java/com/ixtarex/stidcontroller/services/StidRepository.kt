/*
 * Contract for looking up a UUID by configuration, site, token and email as a single asynchronous
 * domain result.
 */
package com.ixtarex.stidcontroller.services

import com.ixtarex.stidcontroller.entities.UUIDResponseEntity

import io.reactivex.Single

interface StidRepository {
    fun getUUIDV3(
        configName: String,
        siteName: String,
        accessToken: String,
        email: String
    ): Single<UUIDResponseEntity>
}
