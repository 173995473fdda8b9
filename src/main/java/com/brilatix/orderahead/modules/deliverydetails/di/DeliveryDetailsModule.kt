/*
 * Binds the concrete delivery details presenter and router to their contract interfaces, so a
 * request for either interface in this graph gets DeliveryDetailsPresenter or
 * DeliveryDetailsRouter.
 */
package com.brilatix.orderahead.modules.deliverydetails.di

import com.brilatix.orderahead.modules.deliverydetails.contract.DeliveryDetailsContract
import com.brilatix.orderahead.modules.deliverydetails.presenter.DeliveryDetailsPresenter
import com.brilatix.orderahead.modules.deliverydetails.router.DeliveryDetailsRouter

import dagger.Binds
import dagger.Module

@Module
abstract class DeliveryDetailsModule {
    @Binds
    abstract fun bindPresenter(presenter: DeliveryDetailsPresenter): DeliveryDetailsContract.Presenter

    @Binds
    abstract fun bindRouter(router: DeliveryDetailsRouter): DeliveryDetailsContract.Router
}
