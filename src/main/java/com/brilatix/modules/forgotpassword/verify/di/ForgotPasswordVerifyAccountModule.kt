/*
 * Maps the presenter and router contracts to their concrete classes, scoped so that each component
 * creates one presenter and one router and the presenter gets that same router.
 */
package com.brilatix.modules.forgotpassword.verify.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.forgotpassword.verify.contract.ForgotPasswordVerifyAccountContract
import com.brilatix.modules.forgotpassword.verify.presenter.ForgotPasswordVerifyAccountPresenter
import com.brilatix.modules.forgotpassword.verify.router.ForgotPasswordVerifyAccountRouter
import dagger.Binds
import dagger.Module

@Module
abstract class ForgotPasswordVerifyAccountModule {

    /**
     * The presenter's LocalizedStringsProvider is not bound here, so it has to come from
     * AppComponent.
     */
    @Binds
    @FragmentScope
    abstract fun bindPresenter(
        presenter: ForgotPasswordVerifyAccountPresenter
    ): ForgotPasswordVerifyAccountContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(
        router: ForgotPasswordVerifyAccountRouter
    ): ForgotPasswordVerifyAccountContract.Router
}
