/*
 * Dagger component that builds the license screen's graph on top of AppComponent and injects the
 * fragment.
 */
package com.brilatix.modules.opensourcelicenses.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.opensourcelicenses.view.OpenSourceLicensesFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [OpenSourceLicensesModule::class])
interface OpenSourceLicensesComponent {

    fun inject(fragment: OpenSourceLicensesFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance, so any class in this graph can receive it.
        // AppComponent supplies whatever dependencies it exposes.
        fun create(component: AppComponent, @BindsInstance fragment: OpenSourceLicensesFragment): OpenSourceLicensesComponent
    }
}
