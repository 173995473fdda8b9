/*
 * Binds the spotlight presenter and router to their contract interfaces. FragmentScope makes each
 * one a single instance per SpotlightComponent, so every injection inside one component gets the
 * same object.
 */
package com.brilatix.modules.spotlight.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.spotlight.contract.SpotlightContract
import com.brilatix.modules.spotlight.presenter.SpotlightPresenter
import com.brilatix.modules.spotlight.router.SpotlightRouter
import dagger.Binds
import dagger.Module

@Module
abstract class SpotlightModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: SpotlightPresenter): SpotlightContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: SpotlightRouter): SpotlightContract.Router
}
