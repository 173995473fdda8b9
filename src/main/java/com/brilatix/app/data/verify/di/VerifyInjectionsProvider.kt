package com.brilatix.app.data.verify.di

import com.brilatix.services.VerifyRepository

/**
 * Exposes the verification repository to code that needs to obtain it.
 */
interface VerifyInjectionsProvider {

    fun verifyRepository(): VerifyRepository
}
