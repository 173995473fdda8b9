/*
 * Builds the fragment-scoped graph for the amenities screen, taking app-wide bindings from
 * AppComponent and the fragment itself as a bound instance.
 */
package com.brilatix.modules.amenities.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.amenities.view.AmenitiesFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(modules = [AmenitiesModule::class], dependencies = [AppComponent::class])
interface AmenitiesComponent {

    fun inject(fragment: AmenitiesFragment)

    @Component.Factory
    interface Factory {

        // The bound fragment is the one AmenitiesRouter receives in its constructor.
        fun create(appComponent: AppComponent, @BindsInstance fragment: AmenitiesFragment): AmenitiesComponent

    }

}
