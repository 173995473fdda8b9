/*
 * Maps the congrats presenter and router classes to their contract interfaces, and the fragment
 * scope makes each component create at most one instance of each.
 */
package com.brilatix.modules.signup.congrats.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.congrats.contract.CongratsContract
import com.brilatix.modules.signup.congrats.presenter.CongratsPresenter
import com.brilatix.modules.signup.congrats.router.CongratsRouter
import dagger.Binds
import dagger.Module

@Module
abstract class CongratsModule {

    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: CongratsPresenter): CongratsContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: CongratsRouter): CongratsContract.Router
}
