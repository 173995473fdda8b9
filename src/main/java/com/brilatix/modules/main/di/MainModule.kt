/*
 * Maps the MainContract Presenter and Router interfaces to MainPresenter and MainRouter, with one
 * instance of each per FragmentScope component, so injectors ask for the contract types.
 */
package com.brilatix.modules.main.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.main.contract.MainContract
import com.brilatix.modules.main.presenter.MainPresenter
import com.brilatix.modules.main.router.MainRouter
import dagger.Binds
import dagger.Module

@Module
abstract class MainModule {

    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: MainPresenter): MainContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: MainRouter): MainContract.Router
}
