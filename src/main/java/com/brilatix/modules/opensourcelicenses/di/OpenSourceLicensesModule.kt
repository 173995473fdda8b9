/*
 * Maps the contract's presenter and router interfaces to their concrete classes, so the fragment
 * can depend on the interfaces.
 */
package com.brilatix.modules.opensourcelicenses.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.opensourcelicenses.contract.OpenSourceLicensesContract
import com.brilatix.modules.opensourcelicenses.presenter.OpenSourceLicensesPresenter
import com.brilatix.modules.opensourcelicenses.router.OpenSourceLicensesRouter

import dagger.Binds
import dagger.Module

@Module
abstract class OpenSourceLicensesModule {

    /**
     * FragmentScope keeps one presenter per component, so every injection point in one fragment's
     * graph gets the same instance. The router below is scoped the same way.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: OpenSourceLicensesPresenter): OpenSourceLicensesContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: OpenSourceLicensesRouter): OpenSourceLicensesContract.Router
}
