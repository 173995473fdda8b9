/*
 * Maps the profile contract's presenter and router interfaces to their concrete classes for
 * ProfileComponent.
 */
package com.brilatix.modules.profile.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.profile.contract.ProfileContract
import com.brilatix.modules.profile.presenter.ProfilePresenter
import com.brilatix.modules.profile.router.ProfileRouter
import dagger.Binds
import dagger.Module

@Module
internal abstract class ProfileModule {

    /**
     * FragmentScope keeps one presenter, and likewise one router, for each component instance.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: ProfilePresenter): ProfileContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: ProfileRouter): ProfileContract.Router
}
