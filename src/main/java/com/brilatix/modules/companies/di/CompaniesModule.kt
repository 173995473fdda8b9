/*
 * Tells Dagger to supply CompaniesPresenter and CompaniesRouter wherever the contract's Presenter
 * and Router are requested. FragmentScope keeps one instance of each per CompaniesComponent.
 */
package com.brilatix.modules.companies.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.companies.contract.CompaniesContract
import com.brilatix.modules.companies.presenter.CompaniesPresenter
import com.brilatix.modules.companies.router.CompaniesRouter
import dagger.Binds
import dagger.Module

@Module
abstract class CompaniesModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: CompaniesPresenter): CompaniesContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: CompaniesRouter): CompaniesContract.Router
}
