/*
 * Dagger subcomponent whose factory binds a MainMenuFragment instance into the graph; inject then
 * fills that fragment's fields from MainMenuModule bindings.
 */
package com.brilatix.orderahead.modules.mainmenu.di

import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [MainMenuModule::class])
interface MainMenuComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: MainMenuFragment): MainMenuComponent
    }

    fun inject(fragment: MainMenuFragment)
}
