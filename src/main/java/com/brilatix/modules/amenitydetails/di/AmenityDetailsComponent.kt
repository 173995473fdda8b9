/*
 * Dagger component that injects the amenity details fragment, using this module's bindings
 * together with those that AppComponent exposes.
 */
package com.brilatix.modules.amenitydetails.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    modules = [AmenityDetailsModule::class],
    dependencies = [AppComponent::class])
interface AmenityDetailsComponent {

    fun inject(fragment: AmenityDetailsFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance so that the router can receive it through its
        // constructor.
        fun create(appComponent: AppComponent, @BindsInstance fragment: AmenityDetailsFragment): AmenityDetailsComponent
    }
}
