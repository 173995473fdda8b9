/*
 * Maps the pick-up contract interfaces to concrete classes. A request for PickUpContract.Presenter
 * or Router receives a PickUpPresenter or a PickUpRouter, each built through its injected
 * constructor.
 */
package com.brilatix.orderahead.modules.pickup.di

import com.brilatix.orderahead.modules.pickup.contract.PickUpContract
import com.brilatix.orderahead.modules.pickup.presenter.PickUpPresenter
import com.brilatix.orderahead.modules.pickup.router.PickUpRouter
import dagger.Binds
import dagger.Module

@Module
abstract class PickUpModule {
    @Binds
    abstract fun bindPresenter(presenter: PickUpPresenter): PickUpContract.Presenter

    @Binds
    abstract fun bindRouter(router: PickUpRouter): PickUpContract.Router
}
