/*
 * Dagger bindings for the PIN subcomponent that map the contract's Presenter and Router interfaces
 * to DallanexPinPresenter and DallanexPinRouter, which Dagger builds through their @Inject
 * constructors.
 */
package com.brilatix.mobileaccess.modules.dallanex.pin.di

import com.brilatix.mobileaccess.modules.dallanex.pin.contract.DallanexPinContract
import com.brilatix.mobileaccess.modules.dallanex.pin.presenter.DallanexPinPresenter
import com.brilatix.mobileaccess.modules.dallanex.pin.router.DallanexPinRouter
import dagger.Binds
import dagger.Module

@Module
abstract class DallanexPinModule {

    @Binds
    abstract fun bindPresenter(presenter: DallanexPinPresenter): DallanexPinContract.Presenter

    @Binds
    abstract fun bindRouter(router: DallanexPinRouter): DallanexPinContract.Router
}
