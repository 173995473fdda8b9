/*
 * Binds the concrete router and presenter to their contract interfaces within the fragment scope.
 */
package com.brilatix.modules.shuttle.routeinfo.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.shuttle.routeinfo.contract.RouteInfoContract
import com.brilatix.modules.shuttle.routeinfo.presenter.RouteInfoPresenter
import com.brilatix.modules.shuttle.routeinfo.router.RouteInfoRouter
import dagger.Binds
import dagger.Module

@Module
abstract class RouteInfoModule {
    @Binds
    @FragmentScope
    abstract fun bindRouter(router: RouteInfoRouter): RouteInfoContract.Router

    /**
     * Fragment scope gives one presenter per component instance, so every injection from that
     * component shares it.
     */
    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: RouteInfoPresenter): RouteInfoContract.Presenter
}
