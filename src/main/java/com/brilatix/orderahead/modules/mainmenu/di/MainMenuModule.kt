/*
 * Dagger module that maps the main menu contract interfaces to MainMenuPresenter and
 * MainMenuRouter. Injecting the Presenter or Router type therefore yields those implementations
 * without needing a module instance.
 */
package com.brilatix.orderahead.modules.mainmenu.di

import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract
import com.brilatix.orderahead.modules.mainmenu.presenter.MainMenuPresenter
import com.brilatix.orderahead.modules.mainmenu.router.MainMenuRouter
import dagger.Binds
import dagger.Module

@Module
internal abstract class MainMenuModule {

    @Binds
    abstract fun bindPresenter(presenter: MainMenuPresenter): MainMenuContract.Presenter

    @Binds
    abstract fun bindRouter(router: MainMenuRouter): MainMenuContract.Router
}
