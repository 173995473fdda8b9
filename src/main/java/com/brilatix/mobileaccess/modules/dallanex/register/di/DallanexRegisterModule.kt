/*
 * Dagger bindings that satisfy the contract's presenter and router interfaces with the concrete
 * classes; both have @Inject constructors, so no provider methods are needed.
 */
package com.brilatix.mobileaccess.modules.dallanex.register.di

import com.brilatix.mobileaccess.modules.dallanex.register.contract.DallanexRegisterContract
import com.brilatix.mobileaccess.modules.dallanex.register.presenter.DallanexRegisterPresenter
import com.brilatix.mobileaccess.modules.dallanex.register.router.DallanexRegisterRouter

import dagger.Binds
import dagger.Module

@Module
abstract class DallanexRegisterModule {

    @Binds
    abstract fun bindPresenter(presenter: DallanexRegisterPresenter): DallanexRegisterContract.Presenter

    @Binds
    abstract fun bindRouter(router: DallanexRegisterRouter): DallanexRegisterContract.Router

}
