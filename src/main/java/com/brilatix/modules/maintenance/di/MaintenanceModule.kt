/*
 * Maps the concrete presenter and router onto their contract interfaces for Dagger.
 */
package com.brilatix.modules.maintenance.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.maintenance.contract.MaintenanceContract
import com.brilatix.modules.maintenance.presenter.MaintenancePresenter
import com.brilatix.modules.maintenance.router.MaintenanceRouter

import dagger.Binds
import dagger.Module

@Module
abstract class MaintenanceModule {

    /**
     * Under FragmentScope, each component creates one presenter and reuses it.
     */
    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: MaintenancePresenter): MaintenanceContract.Presenter

    /**
     * Scoped like the presenter, so one router exists for each component.
     */
    @Binds
    @FragmentScope
    abstract fun bindRouter(router: MaintenanceRouter): MaintenanceContract.Router

}
