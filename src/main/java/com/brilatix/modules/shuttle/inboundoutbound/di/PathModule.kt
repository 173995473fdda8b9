/*
 * Maps the contract's presenter and router interfaces to their concrete classes, both held once
 * per fragment scope, so the fragment and the presenter see the same router instance.
 */
package com.brilatix.modules.shuttle.inboundoutbound.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.shuttle.inboundoutbound.contract.PathContract
import com.brilatix.modules.shuttle.inboundoutbound.presenter.PathPresenter
import com.brilatix.modules.shuttle.inboundoutbound.router.PathRouter
import dagger.Binds
import dagger.Module

@Module
abstract class PathModule {
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: PathPresenter): PathContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: PathRouter): PathContract.Router
}
