/*
 * Dagger subcomponent that takes the menu fragment as a bound instance and injects it using the
 * bindings from MenuModule.
 */
package com.brilatix.orderahead.modules.menu.di

import com.brilatix.orderahead.modules.menu.view.MenuFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [MenuModule::class])
interface MenuComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: MenuFragment): MenuComponent
    }

    fun inject(fragment: MenuFragment)
}
