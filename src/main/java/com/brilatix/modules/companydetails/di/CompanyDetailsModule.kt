/*
 * Maps the contract's presenter and router interfaces to their concrete classes, so injecting the
 * interfaces yields these implementations.
 */
package com.brilatix.modules.companydetails.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.companydetails.contract.CompanyDetailsContract
import com.brilatix.modules.companydetails.presenter.CompanyDetailsPresenter
import com.brilatix.modules.companydetails.router.CompanyDetailsRouter

import dagger.Binds
import dagger.Module

@Module
abstract class CompanyDetailsModule {

    /**
     * FragmentScope keeps one presenter per component instance, so every injection within that
     * component shares it.
     */
    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: CompanyDetailsPresenter): CompanyDetailsContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: CompanyDetailsRouter): CompanyDetailsContract.Router
}
