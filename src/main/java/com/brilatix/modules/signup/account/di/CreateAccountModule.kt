/*
 * Binds the concrete presenter and router to their contract interfaces under FragmentScope, so
 * each component holds one instance of each; LocalizedStringsProvider is not bound here, so the
 * presenter gets it through AppComponent.
 */
package com.brilatix.modules.signup.account.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.account.contract.CreateAccountContract
import com.brilatix.modules.signup.account.presenter.CreateAccountPresenter
import com.brilatix.modules.signup.account.router.CreateAccountRouter
import dagger.Binds
import dagger.Module

@Module
abstract class CreateAccountModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: CreateAccountPresenter): CreateAccountContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: CreateAccountRouter): CreateAccountContract.Router
}
