/*
 * Exposes the factory used to create country picker components.
 */
package com.brilatix.orderahead.modules.countrypicker.di

interface CountryPickerInjectionsProvider {
    fun takeCountryPickerComponent(): CountryPickerComponent.Factory
}
