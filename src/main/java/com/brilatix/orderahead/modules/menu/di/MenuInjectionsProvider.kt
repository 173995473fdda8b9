/*
 * Exposes the factory from which a menu subcomponent is created.
 */
package com.brilatix.orderahead.modules.menu.di

interface MenuInjectionsProvider {
    fun takeMenuComponent(): MenuComponent.Factory
}
