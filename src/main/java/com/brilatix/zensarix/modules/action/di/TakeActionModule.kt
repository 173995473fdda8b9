/*
 * Dagger bindings that map the contract's Presenter and Router interfaces to TakeActionPresenter
 * and TakeActionRouter, which Dagger builds through their @Inject constructors.
 */
package com.brilatix.zensarix.modules.action.di

import com.brilatix.zensarix.modules.action.contract.TakeActionContract
import com.brilatix.zensarix.modules.action.presenter.TakeActionPresenter
import com.brilatix.zensarix.modules.action.router.TakeActionRouter
import dagger.Binds
import dagger.Module

@Module
abstract class TakeActionModule {

    @Binds
    abstract fun bindPresenter(presenter: TakeActionPresenter): TakeActionContract.Presenter

    @Binds
    abstract fun bindRouter(router: TakeActionRouter): TakeActionContract.Router
}
