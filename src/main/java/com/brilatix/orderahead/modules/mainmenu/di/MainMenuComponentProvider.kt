/*
 * Contract for building a MainMenuComponent for a given MainMenuFragment.
 */
package com.brilatix.orderahead.modules.mainmenu.di

import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment

interface MainMenuComponentProvider {
    fun provideMainMenuComponent(fragment: MainMenuFragment): MainMenuComponent
}
