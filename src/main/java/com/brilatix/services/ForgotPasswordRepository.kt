/*
 * Declares password reset steps: request or resend a code by email, then validate it. Each call
 * only completes or errors.
 */
package com.brilatix.services

import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.brilatix.entities.forgotpassword.ForgotPasswordRequestEntity
import io.reactivex.Completable

interface ForgotPasswordRepository {

    fun requestCode(requestEntity: EmailRequestEntity): Completable
    fun validateCode(requestEntity: ForgotPasswordRequestEntity): Completable
    fun resendCode(requestEntity: EmailRequestEntity): Completable
}
