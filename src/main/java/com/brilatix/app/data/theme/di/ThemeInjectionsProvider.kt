/*
 * Declares a single accessor that supplies the ThemeRepository instance.
 */
package com.brilatix.app.data.theme.di

import com.brilatix.services.ThemeRepository

interface ThemeInjectionsProvider {
    fun themeRepository(): ThemeRepository
}
