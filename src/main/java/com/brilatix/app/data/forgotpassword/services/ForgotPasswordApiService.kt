/*
 * Declares the Retrofit endpoints for resetting a password. Two POSTs send an EmailRequest to
 * start or repeat code delivery, and one PUT sends the code, email and new password together. Each
 * returns a Completable that completes on a successful response and errors otherwise.
 */
package com.brilatix.app.data.forgotpassword.services

import com.brilatix.app.data.forgotpassword.entities.EmailRequest
import com.brilatix.app.data.forgotpassword.entities.ForgotPasswordRequest

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface ForgotPasswordApiService {

    @Headers("Content-Type: application/json")
    @POST("api/user-verification/code/reset-password/send")
    fun requestCode(@Body email: EmailRequest): Completable

    @Headers("Content-Type: application/json")
    @POST("api/user-verification/code/reset-password/resend")
    fun resendCode(@Body email: EmailRequest): Completable

    @Headers("Content-Type: application/json")
    @PUT("api/user-verification/code/reset-password/consume")
    fun validateCode(@Body request: ForgotPasswordRequest): Completable
}
