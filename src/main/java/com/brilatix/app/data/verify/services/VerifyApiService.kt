/*
 * Retrofit endpoints for the verification code, returning Completable because only success or
 * failure is used and no body is parsed.
 */
package com.brilatix.app.data.verify.services

import io.reactivex.Completable

import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface VerifyApiService {

    @Headers("Content-Type: application/json")
    @POST("api/user-verification/code/resend")
    fun resendCode(): Completable

    /**
     * The Int is written in decimal, so code 42 calls code/42/consume.
     */
    @Headers("Content-Type: application/json")
    @PUT("api/user-verification/code/{code}/consume")
    fun validateCode(@Path("code") code: Int): Completable
}
