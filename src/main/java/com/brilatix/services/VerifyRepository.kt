package com.brilatix.services

import io.reactivex.Completable

interface VerifyRepository {

    /**
     * The code travels as an Int, so any leading zeros are lost.
     */
    fun validateCode(code: Int): Completable

    fun resendCode(): Completable
}
