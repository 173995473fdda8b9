package com.brilatix.modules.filters.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.filters.view.FiltersFragment
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [FiltersModule::class])
interface FiltersComponent {
    fun inject(fragment: FiltersFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound into the graph, so scoped objects such as the router can depend on
        // it.
        fun create(component: AppComponent, @BindsInstance fragment: FiltersFragment): FiltersComponent
    }
}
