/*
 * Tells Dagger which concrete presenter and router classes satisfy the contract interfaces inside
 * the enter-code component.
 */
package com.brilatix.modules.forgotpassword.entercode.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.forgotpassword.entercode.contract.ForgotPasswordEnterCodeContract
import com.brilatix.modules.forgotpassword.entercode.presenter.ForgotPasswordEnterCodePresenter
import com.brilatix.modules.forgotpassword.entercode.router.ForgotPasswordEnterCodeRouter
import dagger.Binds
import dagger.Module

@Module
abstract class ForgotPasswordEnterCodeModule {
    /**
     * FragmentScope gives each component a single presenter, so every injection within it shares
     * one instance and its bound view.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: ForgotPasswordEnterCodePresenter): ForgotPasswordEnterCodeContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: ForgotPasswordEnterCodeRouter): ForgotPasswordEnterCodeContract.Router
}
