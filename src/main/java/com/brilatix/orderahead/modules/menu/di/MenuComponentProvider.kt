/*
 * Builds the menu subcomponent for a given fragment instance.
 */
package com.brilatix.orderahead.modules.menu.di

import com.brilatix.orderahead.modules.menu.view.MenuFragment

interface MenuComponentProvider {
    fun provideMenuComponent(fragment: MenuFragment): MenuComponent
}
