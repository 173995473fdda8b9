/*
 * Maps the discover contract interfaces to their implementations. Because both bindings are
 * fragment-scoped, every injection from one component instance gets the same presenter and router,
 * with their state.
 */
package com.brilatix.modules.discover.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.discover.contract.DiscoverContract
import com.brilatix.modules.discover.presenter.DiscoverPresenter
import com.brilatix.modules.discover.router.DiscoverRouter

import dagger.Binds
import dagger.Module

@Module
abstract class DiscoverModule {

    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: DiscoverPresenter): DiscoverContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: DiscoverRouter): DiscoverContract.Router
}
