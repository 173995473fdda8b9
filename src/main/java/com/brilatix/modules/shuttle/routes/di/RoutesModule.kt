/*
 * Binds RoutesPresenter and RoutesRouter to the contract interfaces, so requests for those types
 * get these implementations.
 */
package com.brilatix.modules.shuttle.routes.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.shuttle.routes.contract.RoutesContract
import com.brilatix.modules.shuttle.routes.presenter.RoutesPresenter
import com.brilatix.modules.shuttle.routes.router.RoutesRouter
import dagger.Binds
import dagger.Module

@Module
abstract class RoutesModule {
    /**
     * FragmentScope gives one presenter per component and must match RoutesComponent's scope, or
     * Dagger fails the build.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: RoutesPresenter): RoutesContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: RoutesRouter): RoutesContract.Router
}
