/*
 * Maps the splash contract's presenter and router interfaces to their concrete classes for
 * SplashComponent.
 */
package com.brilatix.modules.splash.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.splash.contract.SplashContract
import com.brilatix.modules.splash.presenter.SplashPresenter
import com.brilatix.modules.splash.router.SplashRouter

import dagger.Binds
import dagger.Module

@Module
abstract class SplashModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: SplashPresenter): SplashContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: SplashRouter): SplashContract.Router
}
