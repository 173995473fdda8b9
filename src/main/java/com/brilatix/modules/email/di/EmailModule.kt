/*
 * Maps the presenter and router contracts to EmailPresenter and EmailRouter. With fragment scope,
 * each component holds one instance of each, and the presenter receives that router.
 */
package com.brilatix.modules.email.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.email.contract.EmailContract
import com.brilatix.modules.email.presenter.EmailPresenter
import com.brilatix.modules.email.router.EmailRouter

import dagger.Binds
import dagger.Module

@Module
abstract class EmailModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(emailPresenter: EmailPresenter): EmailContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(emailRouter: EmailRouter): EmailContract.Router
}
