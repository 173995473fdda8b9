/*
 * Maps the paths presenter and router interfaces to their concrete classes, and holds each once
 * per fragment scope. Repeated requests within one PathsComponent therefore get the same instance.
 */
package com.brilatix.modules.shuttle.paths.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.shuttle.paths.contract.PathsContract
import com.brilatix.modules.shuttle.paths.presenter.PathsPresenter
import com.brilatix.modules.shuttle.paths.router.PathsRouter

import dagger.Binds
import dagger.Module

@Module
abstract class PathsModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: PathsPresenter): PathsContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: PathsRouter): PathsContract.Router
}
