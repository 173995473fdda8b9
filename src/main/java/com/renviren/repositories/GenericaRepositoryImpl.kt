/*
 * Wraps the API photo request so that it runs on the IO scheduler and delivers its result or error
 * on the Android main thread.
 */
package com.renviren.repositories

import com.renviren.entities.Photo
import com.renviren.services.GenericaApiService
import com.renviren.services.GenericaRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Class can be used as a repository.
 */
internal class GenericaRepositoryImpl @Inject constructor(private val apiService: GenericaApiService) : GenericaRepository {
    override fun getPhoto(id: Int): Single<Photo> {
        // Subscribers can touch views directly.
        return apiService.getPhoto(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
