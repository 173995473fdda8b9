package com.brilatix.orderahead.modules.menuitem.di

import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment

/**
 * The application context implements this. MenuItemFragment casts to it, so any other application
 * throws on injection.
 */
interface MenuItemComponentProvider {
    fun provideMenuItemComponent(fragment: MenuItemFragment): MenuItemComponent
}
