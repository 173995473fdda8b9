/*
 * Binds the concrete presenter and router to their contract interfaces, so injection points typed
 * by the contract receive these classes.
 */
package com.brilatix.modules.signup.entercode.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract
import com.brilatix.modules.signup.entercode.presenter.EnterCodePresenter
import com.brilatix.modules.signup.entercode.router.EnterCodeRouter

import dagger.Binds
import dagger.Module

@Module
abstract class EnterCodeModule {

    /**
     * FragmentScope gives one presenter instance per component, and so per fragment.
     */
    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: EnterCodePresenter): EnterCodeContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: EnterCodeRouter): EnterCodeContract.Router

}
