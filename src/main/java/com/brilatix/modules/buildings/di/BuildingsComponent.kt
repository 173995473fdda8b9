/*
 * Dagger component living for one fragment scope, building its graph from `AppComponent` plus
 * `BuildingsModule` and injecting into `BuildingsFragment`.
 */
package com.brilatix.modules.buildings.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.buildings.view.BuildingsFragment

import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [AppComponent::class],
    modules = [BuildingsModule::class],
)
interface BuildingsComponent {
    fun inject(fragment: BuildingsFragment)

    /**
     * The factory binds the given fragment instance into the graph so providers can depend on it.
     */
    @Component.Factory
    interface Factory {
        fun create(component: AppComponent,
                   @BindsInstance
                   fragment: BuildingsFragment): BuildingsComponent
    }
}
