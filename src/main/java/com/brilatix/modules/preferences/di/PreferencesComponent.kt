/*
 * Builds the fragment-scoped Dagger graph for the preferences screen on top of AppComponent, using
 * PreferencesModule, and injects it into PreferencesFragment.
 */
package com.brilatix.modules.preferences.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.preferences.view.PreferencesFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [PreferencesModule::class])
interface PreferencesComponent {

    fun inject(fragment: PreferencesFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance, so anything in this graph can request it.
        fun create(component: AppComponent, @BindsInstance fragment: PreferencesFragment): PreferencesComponent
    }
}
