/*
 * Wraps the verification API calls so their network work runs on the IO scheduler and completion
 * or errors are delivered on the Android main thread.
 */
package com.brilatix.app.data.verify.repositories

import com.brilatix.app.data.verify.services.VerifyApiService
import com.brilatix.services.VerifyRepository

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class VerifyRepositoryImpl @Inject constructor(private val service: VerifyApiService) : VerifyRepository {

    /**
     * Nothing is sent until the returned Completable is subscribed, and each subscription issues a
     * new request.
     */
    override fun validateCode(code: Int): Completable {
        return service.validateCode(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun resendCode(): Completable {
        return service.resendCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
