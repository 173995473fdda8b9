/*
 * Binds HomePresenter and HomeRouter to their contract interfaces under FragmentScope, so one
 * HomeComponent hands out a single shared presenter and router instance.
 */
package com.brilatix.modules.home.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.home.presenter.HomePresenter
import com.brilatix.modules.home.router.HomeRouter

import dagger.Binds
import dagger.Module

@Module
abstract class HomeModule {
    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: HomePresenter): HomeContract.Presenter
    @Binds
    @FragmentScope
    abstract fun bindRouter(router: HomeRouter): HomeContract.Router
}
