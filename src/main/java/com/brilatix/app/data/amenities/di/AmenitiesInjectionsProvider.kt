/*
 * Exposes the amenities repository to components that depend on this provider.
 */
package com.brilatix.app.data.amenities.di

import com.brilatix.services.AmenitiesRepository

interface AmenitiesInjectionsProvider {
    fun amenitiesRepository(): AmenitiesRepository
}
