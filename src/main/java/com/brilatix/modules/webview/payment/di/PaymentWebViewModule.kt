/*
 * Maps the contract's presenter and router roles to their concrete payment classes for the
 * fragment-scoped component.
 */
package com.brilatix.modules.webview.payment.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.webview.payment.contract.PaymentWebViewContract
import com.brilatix.modules.webview.payment.presenter.PaymentWebViewPresenter
import com.brilatix.modules.webview.payment.router.PaymentWebViewRouter

import dagger.Binds
import dagger.Module

@Module
abstract class PaymentWebViewModule {

    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: PaymentWebViewPresenter): PaymentWebViewContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: PaymentWebViewRouter): PaymentWebViewContract.Router
}
