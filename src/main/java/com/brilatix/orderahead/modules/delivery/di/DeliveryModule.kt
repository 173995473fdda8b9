/*
 * Binds the concrete presenter and router to their contract interfaces, so Dagger supplies
 * DeliveryPresenter and DeliveryRouter wherever the contract types are requested, building each
 * through its @Inject constructor.
 */
package com.brilatix.orderahead.modules.delivery.di

import com.brilatix.orderahead.modules.delivery.contract.DeliveryContract
import com.brilatix.orderahead.modules.delivery.presenter.DeliveryPresenter
import com.brilatix.orderahead.modules.delivery.router.DeliveryRouter
import dagger.Binds
import dagger.Module

@Module
abstract class DeliveryModule {

    @Binds
    abstract fun bindPresenter(presenter: DeliveryPresenter): DeliveryContract.Presenter

    @Binds
    abstract fun bindRouter(router: DeliveryRouter): DeliveryContract.Router
}
