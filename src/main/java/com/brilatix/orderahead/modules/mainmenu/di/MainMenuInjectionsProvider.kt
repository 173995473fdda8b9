/*
 * Exposes the MainMenuComponent factory so callers can create the subcomponent.
 */
package com.brilatix.orderahead.modules.mainmenu.di

interface MainMenuInjectionsProvider {
    fun takeMainMenuComponent(): MainMenuComponent.Factory
}
