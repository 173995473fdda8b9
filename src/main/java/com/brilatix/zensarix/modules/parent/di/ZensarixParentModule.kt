/*
 * Maps the contract interfaces to concrete classes, so anything injecting
 * ZensarixParentContract.Presenter or Router receives ZensarixParentPresenter or
 * ZensarixParentRouter as built by Dagger.
 */
package com.brilatix.zensarix.modules.parent.di

import com.brilatix.zensarix.modules.parent.contract.ZensarixParentContract
import com.brilatix.zensarix.modules.parent.presenter.ZensarixParentPresenter
import com.brilatix.zensarix.modules.parent.router.ZensarixParentRouter
import dagger.Binds
import dagger.Module

@Module
abstract class ZensarixParentModule {
    @Binds
    abstract fun bindPresenter(presenter: ZensarixParentPresenter): ZensarixParentContract.Presenter

    @Binds
    abstract fun bindRouter(router: ZensarixParentRouter): ZensarixParentContract.Router
}
