/*
 * Dagger component for the language picker, built per fragment; it draws shared dependencies from
 * AppComponent and the bindings in LanguagesModule.
 */
package com.brilatix.modules.languagepicker.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.languagepicker.view.LanguagesFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [LanguagesModule::class]
)
interface LanguagesComponent {

    fun inject(fragment: LanguagesFragment)

    @Component.Factory
    interface Factory {

        // @BindsInstance makes the fragment injectable, which LanguagesRouter's constructor needs.
        fun create(appComponent: AppComponent, @BindsInstance fragment: LanguagesFragment): LanguagesComponent
    }
}
