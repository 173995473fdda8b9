package com.brilatix.modules.signup.building.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.building.contract.SelectBuildingContract
import com.brilatix.modules.signup.building.presenter.SelectBuildingPresenter
import com.brilatix.modules.signup.building.router.SelectBuildingRouter
import dagger.Binds
import dagger.Module

/**
 * Binds the contract interfaces to the concrete presenter and router. Both are FragmentScope, so
 * each component keeps one instance of each, and the presenter receives the same router instance
 * the component holds.
 */
@Module
abstract class SelectBuildingModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: SelectBuildingPresenter): SelectBuildingContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: SelectBuildingRouter): SelectBuildingContract.Router
}
