package com.brilatix.orderahead.modules.menuitem.di

/**
 * Hands out the factory that builds a MenuItemComponent for each fragment.
 */
interface MenuItemInjectionsProvider {
    fun takeMenuItemComponent(): MenuItemComponent.Factory
}
