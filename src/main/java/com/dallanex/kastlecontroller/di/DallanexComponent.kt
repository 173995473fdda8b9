package com.dallanex.kastlecontroller.di

import com.dallanex.kastlecontroller.DallanexActivity

import dagger.BindsInstance
import dagger.Subcomponent

/**
 * Dagger subcomponent that gets its graph from a parent component, with one instance made per
 * activity through the factory.
 */
@Subcomponent(modules = [DallanexModule::class])
interface DallanexComponent {

    fun inject(activity: DallanexActivity)

    @Subcomponent.Factory
    interface Factory {
        // The activity passed here is bound into the graph, so DallanexModule bindings can inject it
        // without a provider method.
        fun create(@BindsInstance activity: DallanexActivity): DallanexComponent

    }
}
