/*
 * Per-fragment Dagger graph that draws shared services from AppComponent and injects
 * SettingsFragment.
 */
package com.brilatix.modules.settings.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.settings.view.SettingsFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(modules = [SettingsModule::class], dependencies = [AppComponent::class])
interface SettingsComponent {

  @Component.Factory
  interface Factory {
    /**
     * The fragment is bound as an instance so that SettingsRouter can receive it in its
     * constructor.
     */
    fun create(component: AppComponent, @BindsInstance fragment: SettingsFragment): SettingsComponent
  }

  fun inject(fragment: SettingsFragment)
}
