package com.brilatix.orderahead.modules.menuitem.di

import com.brilatix.orderahead.modules.menuitem.contract.MenuItemContract
import com.brilatix.orderahead.modules.menuitem.presenter.MenuItemPresenter
import com.brilatix.orderahead.modules.menuitem.router.MenuItemRouter
import dagger.Binds
import dagger.Module

@Module
abstract class MenuItemModule {

    @Binds
    abstract fun bindPresenter(presenter: MenuItemPresenter): MenuItemContract.Presenter

    @Binds
    abstract fun bindRouter(router: MenuItemRouter): MenuItemContract.Router
}
