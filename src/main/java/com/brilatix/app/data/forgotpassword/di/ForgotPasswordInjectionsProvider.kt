/*
 * Exposes the ForgotPasswordRepository to components depending on this provider.
 */
package com.brilatix.app.data.forgotpassword.di

import com.brilatix.services.ForgotPasswordRepository

interface ForgotPasswordInjectionsProvider {
    fun forgotPasswordRepository(): ForgotPasswordRepository
}
