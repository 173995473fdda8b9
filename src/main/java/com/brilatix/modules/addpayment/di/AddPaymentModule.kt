/*
 * Binds the concrete presenter and router to their contract interfaces, one instance each per
 * FragmentScope component, so the fragment and presenter see only the interfaces.
 */
package com.brilatix.modules.addpayment.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.addpayment.contract.AddPaymentContract
import com.brilatix.modules.addpayment.presenter.AddPaymentPresenter
import com.brilatix.modules.addpayment.router.AddPaymentRouter

import dagger.Binds
import dagger.Module

@Module
abstract class AddPaymentModule {

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: AddPaymentRouter): AddPaymentContract.Router

    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: AddPaymentPresenter): AddPaymentContract.Presenter
}
