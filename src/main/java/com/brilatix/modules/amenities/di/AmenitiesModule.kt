/*
 * Maps the contract interfaces to AmenitiesPresenter and AmenitiesRouter for the amenities
 * component.
 */
package com.brilatix.modules.amenities.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.amenities.contract.AmenitiesContract
import com.brilatix.modules.amenities.presenter.AmenitiesPresenter
import com.brilatix.modules.amenities.router.AmenitiesRouter

import dagger.Binds
import dagger.Module

@Module
abstract class AmenitiesModule {

    /**
     * Scoped, so each AmenitiesComponent hands the same presenter and router instance to every
     * injection point.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: AmenitiesPresenter): AmenitiesContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: AmenitiesRouter): AmenitiesContract.Router

}
