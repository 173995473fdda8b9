/*
 * Binds the office capacity contract's Presenter and Router interfaces to their concrete classes
 * for Dagger.
 */
package com.brilatix.modules.officecapacitynative.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.officecapacitynative.contract.OfficeCapacityContract
import com.brilatix.modules.officecapacitynative.presenter.OfficeCapacityPresenter
import com.brilatix.modules.officecapacitynative.router.OfficeCapacityRouter
import dagger.Binds
import dagger.Module

@Module
abstract class OfficeCapacityModule {

    /**
     * FragmentScope keeps one presenter per component, so every request in the same fragment graph
     * gets the same instance.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: OfficeCapacityPresenter): OfficeCapacityContract.Presenter

    /**
     * Scoped like the presenter, so the graph holds a single router per component.
     */
    @FragmentScope
    @Binds
    abstract fun bindRouter(router: OfficeCapacityRouter): OfficeCapacityContract.Router
}
