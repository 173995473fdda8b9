/*
 * Declares accessors a component uses to hand out the localization repository and the localized
 * strings provider.
 */
package com.brilatix.app.data.localization.di

import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.services.LocalizationRepository

interface LocalizationInjectionProvider {

    fun localizationRepository(): LocalizationRepository

    fun localizedStringsProvider(): LocalizedStringsProvider
}
