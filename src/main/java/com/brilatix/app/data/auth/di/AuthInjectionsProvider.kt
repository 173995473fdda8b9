package com.brilatix.app.data.auth.di

import com.brilatix.services.AuthRepository

/**
 * Exposes the AuthRepository binding so components built on this one can obtain it.
 */
interface AuthInjectionsProvider {
    fun authRepository(): AuthRepository
}
