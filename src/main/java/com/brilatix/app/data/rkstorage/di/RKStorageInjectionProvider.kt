/*
 * Exposes the RKStorageRepository to components that need it.
 */
package com.brilatix.app.data.rkstorage.di

import com.brilatix.services.RKStorageRepository

interface RKStorageInjectionProvider {
    fun rKStorageRepository(): RKStorageRepository
}
