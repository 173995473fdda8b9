/*
 * Exposes the office capacity repository to components that depend on this provider.
 */
package com.brilatix.app.data.officecapacity.di

import com.brilatix.services.OfficeCapacityRepository

interface OfficeCapacityInjectionsProvider {

    fun officeCapacityRepository(): OfficeCapacityRepository
}
