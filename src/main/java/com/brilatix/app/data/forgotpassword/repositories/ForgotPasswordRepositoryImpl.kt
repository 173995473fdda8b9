/*
 * Implements ForgotPasswordRepository by converting each domain entity with toDataEntity and
 * forwarding it to ForgotPasswordApiService. Every returned Completable subscribes on the io
 * scheduler and delivers completion or error on the Android main thread, so callers can touch the
 * UI in their handlers without switching threads. No request is sent until the Completable is
 * subscribed.
 */
package com.brilatix.app.data.forgotpassword.repositories

import com.brilatix.app.data.forgotpassword.services.ForgotPasswordApiService
import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.brilatix.entities.forgotpassword.ForgotPasswordRequestEntity
import com.brilatix.services.ForgotPasswordRepository

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ForgotPasswordRepositoryImpl @Inject constructor(
    private val apiService: ForgotPasswordApiService
) : ForgotPasswordRepository {

    /**
     * requestCode and resendCode take the same EmailRequestEntity and differ only in the endpoint
     * they call.
     */
    override fun requestCode(requestEntity: EmailRequestEntity): Completable =
        apiService.requestCode(requestEntity.toDataEntity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun resendCode(requestEntity: EmailRequestEntity): Completable =
        apiService.resendCode(requestEntity.toDataEntity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The code, email and new password travel together in one request, converted to the data-layer
     * ForgotPasswordRequest.
     */
    override fun validateCode(requestEntity: ForgotPasswordRequestEntity): Completable =
        apiService.validateCode(requestEntity.toDataEntity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
