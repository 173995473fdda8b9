/*
 * Binds the concrete router and presenter to their contract interfaces; under FragmentScope each
 * component instance hands out one shared router and one shared presenter.
 */
package com.brilatix.modules.signup.password.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.password.contract.CreatePasswordContract
import com.brilatix.modules.signup.password.presenter.CreatePasswordPresenter
import com.brilatix.modules.signup.password.router.CreatePasswordRouter
import dagger.Binds
import dagger.Module

@Module
abstract class CreatePasswordModule {

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: CreatePasswordRouter): CreatePasswordContract.Router

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: CreatePasswordPresenter): CreatePasswordContract.Presenter

}
