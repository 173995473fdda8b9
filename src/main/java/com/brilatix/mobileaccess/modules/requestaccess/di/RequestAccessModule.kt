/*
 * Maps the contract's presenter and router interfaces to their concrete classes, so a request for
 * RequestAccessContract.Presenter or Router gets the classes built through their @Inject
 * constructors. The @Binds methods stay abstract because Dagger supplies the mapping.
 */
package com.brilatix.mobileaccess.modules.requestaccess.di

import com.brilatix.mobileaccess.modules.requestaccess.contract.RequestAccessContract
import com.brilatix.mobileaccess.modules.requestaccess.presenter.RequestAccessPresenter
import com.brilatix.mobileaccess.modules.requestaccess.router.RequestAccessRouter

import dagger.Binds
import dagger.Module

@Module
abstract class RequestAccessModule {

    @Binds
    abstract fun bindPresenter(
        presenter: RequestAccessPresenter
    ): RequestAccessContract.Presenter

    @Binds
    abstract fun bindRouter(
        router: RequestAccessRouter
    ): RequestAccessContract.Router
}
