/*
 * Dagger component scoped to one FarmsDialogFragment. The factory takes the AppComponent it
 * depends on plus the fragment as a bound instance, and inject fills the fragment's fields using
 * FarmsDialogModule.
 */
package com.brilatix.modules.farms.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.farms.view.FarmsDialogFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    modules = [FarmsDialogModule::class],
    dependencies = [AppComponent::class]
)
interface FarmsDialogComponent {

    fun inject(fragment: FarmsDialogFragment)

    @Component.Factory
    interface Factory {

        fun create(
            component: AppComponent,
            @BindsInstance fragment: FarmsDialogFragment
        ): FarmsDialogComponent
    }
}
