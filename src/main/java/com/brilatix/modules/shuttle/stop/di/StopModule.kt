/*
 * Binds the stop contract's presenter and router interfaces to their concrete classes for Dagger.
 */
package com.brilatix.modules.shuttle.stop.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.shuttle.stop.contract.StopContract
import com.brilatix.modules.shuttle.stop.presenter.StopPresenter
import com.brilatix.modules.shuttle.stop.router.StopRouter

import dagger.Binds
import dagger.Module

@Module
abstract class StopModule {

    /**
     * Because it is scoped to the fragment component, one component instance hands out a single
     * shared presenter.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: StopPresenter): StopContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: StopRouter): StopContract.Router
}
