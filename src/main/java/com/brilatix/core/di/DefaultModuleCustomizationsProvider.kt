/*
 * Exposes read-only flags and values that implementations set to customize the splash screen,
 * signup, terms of service, data requests and support email.
 */
package com.brilatix.core.di

interface DefaultModuleCustomizationsProvider {
    val hasCustomSplash: Boolean
    val getSplashDelay: Long
    val getCustomSplashGifUrl: String
    val hasCustomSignup: Boolean
    val hasCustomToS: Boolean
    val hasCustomDataRequest: Boolean
    val hasCustomZendeskEmail: Boolean
    val hasCustomShowZensaRixSecondary: Boolean
    val getSupportEmail: String
}
