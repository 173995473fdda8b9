/*
 * Maps the contract interfaces to concrete classes, so wherever the parent screen's presenter or
 * router contract is requested, Dagger supplies OrderAheadParentPresenter or
 * OrderAheadParentRouter.
 */
package com.brilatix.orderahead.modules.parent.di

import com.brilatix.orderahead.modules.parent.contract.OrderAheadParentContract
import com.brilatix.orderahead.modules.parent.presenter.OrderAheadParentPresenter
import com.brilatix.orderahead.modules.parent.router.OrderAheadParentRouter

import dagger.Binds
import dagger.Module

@Module
abstract class OrderAheadParentModule {
    @Binds
    abstract fun bindPresenter(presenter: OrderAheadParentPresenter): OrderAheadParentContract.Presenter

    @Binds
    abstract fun bindRouter(router: OrderAheadParentRouter): OrderAheadParentContract.Router
}
