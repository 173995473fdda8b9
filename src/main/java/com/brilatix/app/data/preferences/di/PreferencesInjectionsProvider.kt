/*
 * Exposes the preferences repository to components that depend on this provider.
 */
package com.brilatix.app.data.preferences.di

import com.brilatix.services.PreferencesRepository

interface PreferencesInjectionsProvider {
    fun preferencesRepository(): PreferencesRepository
}
