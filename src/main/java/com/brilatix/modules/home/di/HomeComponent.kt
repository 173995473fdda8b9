/*
 * Dagger component scoped to one HomeFragment, built from the app-wide AppComponent plus the
 * fragment bound through its factory, so HomeModule's bindings can be injected.
 */
package com.brilatix.modules.home.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.home.view.HomeFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    modules = [HomeModule::class],
    dependencies = [AppComponent::class]
)
interface HomeComponent {

    fun inject(fragment: HomeFragment)

    @Component.Factory
    interface Factory {
        fun create(component: AppComponent, @BindsInstance fragment: HomeFragment) : HomeComponent
    }
}
