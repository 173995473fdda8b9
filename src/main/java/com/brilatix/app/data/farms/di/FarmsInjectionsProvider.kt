/*
 * Exposes the farms repository to components that depend on this provider.
 */
package com.brilatix.app.data.farms.di

import com.brilatix.services.FarmsRepository

interface FarmsInjectionsProvider {
    fun farmRepository(): FarmsRepository
}
