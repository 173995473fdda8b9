package com.brilatix.orderahead.modules.menuitem.di

import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment
import dagger.BindsInstance
import dagger.Subcomponent

/**
 * Created through Factory from a parent component, one per fragment.
 */
@Subcomponent(modules = [MenuItemModule::class])
interface MenuItemComponent {

    @Subcomponent.Factory
    interface Factory {
        // The fragment is bound so MenuItemRouter can receive it by constructor injection.
        fun create(@BindsInstance fragment: MenuItemFragment): MenuItemComponent
    }

    fun inject(fragment: MenuItemFragment)
}
