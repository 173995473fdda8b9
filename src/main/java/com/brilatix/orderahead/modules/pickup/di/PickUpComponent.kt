/*
 * A Dagger subcomponent that injects PickUpFragment using PickUpModule's bindings. Its factory
 * binds the fragment instance, so any binding in the graph can depend on it.
 */
package com.brilatix.orderahead.modules.pickup.di

import com.brilatix.orderahead.modules.pickup.view.PickUpFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(
        modules = [
            PickUpModule::class
        ]
)
interface PickUpComponent {
    fun inject(fragment: PickUpFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: PickUpFragment): PickUpComponent
    }
}
