/*
 * Maps the preferences contract interfaces to their concrete presenter and router for Dagger. Each
 * is fragment-scoped, so one instance is shared within each PreferencesComponent.
 */
package com.brilatix.modules.preferences.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.preferences.contract.PreferencesContract
import com.brilatix.modules.preferences.presenter.PreferencesPresenter
import com.brilatix.modules.preferences.router.PreferencesRouter
import dagger.Binds
import dagger.Module

@Module
abstract class PreferencesModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: PreferencesPresenter): PreferencesContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: PreferencesRouter): PreferencesContract.Router
}
