/*
 * Maps the contract interfaces to their concrete presenter and router classes for this screen's
 * component.
 */
package com.brilatix.modules.updatepassword.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.updatepassword.contract.UpdatePasswordContract
import com.brilatix.modules.updatepassword.presenter.UpdatePasswordPresenter
import com.brilatix.modules.updatepassword.router.UpdatePasswordRouter
import dagger.Binds
import dagger.Module

@Module
abstract class UpdatePasswordModule {

    /**
     * Scoped so each component instance hands out one presenter and one router, shared by every
     * injection through that component.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: UpdatePasswordPresenter): UpdatePasswordContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: UpdatePasswordRouter): UpdatePasswordContract.Router
}
