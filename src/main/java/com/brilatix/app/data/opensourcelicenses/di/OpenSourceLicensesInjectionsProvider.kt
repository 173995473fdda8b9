/*
 * Exposes the open source licenses repository as an obtainable dependency.
 */
package com.brilatix.app.data.opensourcelicenses.di

import com.brilatix.services.OpenSourceLicensesRepository

interface OpenSourceLicensesInjectionsProvider {
    fun openSourceLicensesRepository() : OpenSourceLicensesRepository
}
