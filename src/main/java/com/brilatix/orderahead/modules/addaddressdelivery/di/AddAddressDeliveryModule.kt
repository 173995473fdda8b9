/*
 * Binds the contract's presenter and router interfaces to concrete classes. Injection sites that
 * ask for an interface receive that implementation.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.di

import com.brilatix.orderahead.modules.addaddressdelivery.contract.AddAddressDeliveryContract
import com.brilatix.orderahead.modules.addaddressdelivery.presenter.AddAddressDeliveryPresenter
import com.brilatix.orderahead.modules.addaddressdelivery.router.AddAddressDeliveryRouter
import dagger.Binds
import dagger.Module

@Module
internal abstract class AddAddressDeliveryModule {

    @Binds
    abstract fun bindPresenter(presenter: AddAddressDeliveryPresenter): AddAddressDeliveryContract.Presenter

    @Binds
    abstract fun bindRouter(router: AddAddressDeliveryRouter): AddAddressDeliveryContract.Router
}
