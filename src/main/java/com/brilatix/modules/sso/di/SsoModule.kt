/*
 * Binds SsoPresenter as the contract's presenter under fragment scope, so each component holds one
 * shared instance.
 */
package com.brilatix.modules.sso.di

import com.brilatix.core.di.FragmentScope
import com.brilatix.modules.sso.contract.SsoContract
import com.brilatix.modules.sso.presenter.SsoPresenter
import dagger.Binds
import dagger.Module

@Module
internal abstract class SsoModule {
    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: SsoPresenter): SsoContract.Presenter
}
