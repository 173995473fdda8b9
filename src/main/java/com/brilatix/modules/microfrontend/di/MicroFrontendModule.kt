/*
 * Maps the presenter and router contracts to their concrete classes. Each binding is
 * fragment-scoped, so one component instance hands out a single presenter and a single router.
 */
package com.brilatix.modules.microfrontend.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.microfrontend.contract.MicroFrontendContract
import com.brilatix.modules.microfrontend.presenter.MicroFrontendPresenter
import com.brilatix.modules.microfrontend.router.MicroFrontendRouter

import dagger.Binds
import dagger.Module

@Module
abstract class MicroFrontendModule {

    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: MicroFrontendPresenter): MicroFrontendContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: MicroFrontendRouter): MicroFrontendContract.Router
}
