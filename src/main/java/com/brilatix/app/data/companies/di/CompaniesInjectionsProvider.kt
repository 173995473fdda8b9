/*
 * Exposes the companies repository to components that depend on this provider.
 */
package com.brilatix.app.data.companies.di

import com.brilatix.services.CompaniesRepository

interface CompaniesInjectionsProvider {
    fun companiesRepository(): CompaniesRepository
}
