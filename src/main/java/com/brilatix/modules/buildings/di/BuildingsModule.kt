/*
 * Maps the contract interfaces to `BuildingsPresenter` and `BuildingsRouter`. `@FragmentScope`
 * keeps a single presenter and router per component instance, shared by everything it injects.
 */
package com.brilatix.modules.buildings.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.buildings.contract.BuildingsContract
import com.brilatix.modules.buildings.presenter.BuildingsPresenter
import com.brilatix.modules.buildings.router.BuildingsRouter

import dagger.Binds
import dagger.Module

@Module
abstract class BuildingsModule {
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: BuildingsPresenter): BuildingsContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: BuildingsRouter): BuildingsContract.Router
}
