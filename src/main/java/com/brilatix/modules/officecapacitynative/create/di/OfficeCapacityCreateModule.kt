/*
 * Maps the concrete presenter and router classes to the contract interfaces the fragment depends
 * on. FragmentScope keeps one instance of each per component, so every request within that
 * component gets the same object.
 */
package com.brilatix.modules.officecapacitynative.create.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.officecapacitynative.create.contract.OfficeCapacityCreateContract
import com.brilatix.modules.officecapacitynative.create.presenter.OfficeCapacityCreatePresenter
import com.brilatix.modules.officecapacitynative.create.router.OfficeCapacityCreateRouter
import dagger.Binds
import dagger.Module

@Module
abstract class OfficeCapacityCreateModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: OfficeCapacityCreatePresenter): OfficeCapacityCreateContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: OfficeCapacityCreateRouter): OfficeCapacityCreateContract.Router
}
