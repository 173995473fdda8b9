/*
 * Maps the contract's Router and Presenter interfaces to PasswordRouter and PasswordPresenter.
 * Both bindings are fragment-scoped, so one component instance supplies one router and one
 * presenter.
 */
package com.brilatix.modules.password.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.password.contract.PasswordContract
import com.brilatix.modules.password.presenter.PasswordPresenter
import com.brilatix.modules.password.router.PasswordRouter

import dagger.Binds
import dagger.Module

@Module
internal abstract class PasswordModule {

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: PasswordRouter): PasswordContract.Router

    @Binds
    @FragmentScope
    abstract fun bindPresenter(passwordPresenter: PasswordPresenter): PasswordContract.Presenter
}
