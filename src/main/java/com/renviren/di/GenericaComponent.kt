/*
 * Dagger subcomponent scoped per fragment: its factory binds the given GenericaFragment as an
 * instance, builds the graph from GenericaModule and injects that fragment.
 */
package com.renviren.di

import com.renviren.view.GenericaFragment
import com.brilatix.core.di.FragmentScope

import dagger.BindsInstance
import dagger.Subcomponent

@FragmentScope
@Subcomponent(modules = [GenericaModule::class])
interface GenericaComponent {
    @Subcomponent.Factory
    interface Factory {
        fun create(
            @BindsInstance fragment: GenericaFragment
        ): GenericaComponent
    }

    fun inject(fragment: GenericaFragment)
}
