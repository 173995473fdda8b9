/*
 * Builds a country picker component for a given bottom sheet instance.
 */
package com.brilatix.orderahead.modules.countrypicker.di

import com.brilatix.orderahead.modules.countrypicker.view.CountryPickerBottomSheet

interface CountryPickerComponentProvider {
    fun provideCountryPickerComponent(fragment: CountryPickerBottomSheet): CountryPickerComponent
}
