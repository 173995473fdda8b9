/*
 * Source the presenter uses to fetch one photo by its id.
 */
package com.renviren.services

import com.renviren.entities.Photo
import io.reactivex.Single

internal interface GenericaRepository {
    fun getPhoto(id: Int): Single<Photo>
}
