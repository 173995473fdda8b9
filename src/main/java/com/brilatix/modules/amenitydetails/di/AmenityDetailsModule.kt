/*
 * Dagger module that maps the contract's presenter and router interfaces to their concrete
 * classes.
 */
package com.brilatix.modules.amenitydetails.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.amenitydetails.contract.AmenityDetailsContract
import com.brilatix.modules.amenitydetails.presenter.AmenityDetailsPresenter
import com.brilatix.modules.amenitydetails.router.AmenityDetailsRouter

import dagger.Binds
import dagger.Module

@Module
abstract class AmenityDetailsModule {

    /**
     * Fragment scope keeps one presenter per component instance, so every injection into the same
     * fragment gets the same presenter.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: AmenityDetailsPresenter): AmenityDetailsContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: AmenityDetailsRouter): AmenityDetailsContract.Router
}
