/*
 * Dagger subcomponent for the country picker. Its factory takes the bottom sheet as a bound
 * instance, and the component injects that same sheet.
 */
package com.brilatix.orderahead.modules.countrypicker.di

import com.brilatix.orderahead.modules.countrypicker.view.CountryPickerBottomSheet

import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [CountryPickerModule::class])
interface CountryPickerComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: CountryPickerBottomSheet): CountryPickerComponent
    }

    fun inject(fragment: CountryPickerBottomSheet)
}
