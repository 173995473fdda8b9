/*
 * Maps the contract interfaces to their concrete classes, so the fragment can depend on
 * ResetPasswordContract types.
 */
package com.brilatix.modules.forgotpassword.password.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.forgotpassword.password.contract.ResetPasswordContract
import com.brilatix.modules.forgotpassword.password.presenter.ResetPasswordPresenter
import com.brilatix.modules.forgotpassword.password.router.ResetPasswordRouter
import dagger.Binds
import dagger.Module

@Module
abstract class ResetPasswordModule {

    /**
     * With FragmentScope, each component holds one presenter instance, and the router binding
     * below is scoped the same way.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: ResetPasswordPresenter): ResetPasswordContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: ResetPasswordRouter): ResetPasswordContract.Router
}
