/*
 * Maps the concrete presenter and router to their contract interfaces for the verify-account
 * component.
 */
package com.brilatix.modules.signup.verify.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.verify.contract.VerifyAccountContract
import com.brilatix.modules.signup.verify.presenter.VerifyAccountPresenter
import com.brilatix.modules.signup.verify.router.VerifyAccountRouter
import dagger.Binds
import dagger.Module

@Module
abstract class VerifyAccountModule {

    /**
     * Scoped to the fragment component, so everything injected from one component instance shares
     * a single presenter, and likewise a single router.
     */
    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: VerifyAccountPresenter): VerifyAccountContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: VerifyAccountRouter): VerifyAccountContract.Router
}
