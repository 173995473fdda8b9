package com.brilatix.orderahead.modules.parent.di

import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment

import dagger.BindsInstance
import dagger.Subcomponent

/**
 * Dagger subcomponent for the parent screen. The factory binds the fragment instance, and inject
 * fills the fragment's fields using the presenter and router bindings from OrderAheadParentModule.
 */
@Subcomponent(
    modules = [
        OrderAheadParentModule::class
    ]
)
interface OrderAheadParentComponent {

    fun inject(fragment: OrderAheadParentFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: OrderAheadParentFragment): OrderAheadParentComponent
    }
}
