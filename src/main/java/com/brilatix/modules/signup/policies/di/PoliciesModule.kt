/*
 * Binds PoliciesPresenter and PoliciesRouter to their contract interfaces with fragment scope, so
 * every injection in one component instance shares a single presenter and a single router.
 */
package com.brilatix.modules.signup.policies.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.signup.policies.contract.PoliciesContract
import com.brilatix.modules.signup.policies.presenter.PoliciesPresenter
import com.brilatix.modules.signup.policies.router.PoliciesRouter
import dagger.Binds
import dagger.Module

@Module
abstract class PoliciesModule {

    @FragmentScope
    @Binds
    abstract fun bindPresenter(presenter: PoliciesPresenter): PoliciesContract.Presenter

    @FragmentScope
    @Binds
    abstract fun bindRouter(router: PoliciesRouter): PoliciesContract.Router
}
