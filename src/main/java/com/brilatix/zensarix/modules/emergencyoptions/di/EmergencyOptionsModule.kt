/*
 * Binds the contract's presenter and router interfaces to their concrete classes. Anything inside
 * the subcomponent that asks for an interface receives the @Inject-constructed implementation, and
 * the router gets the fragment that was bound into the factory.
 */
package com.brilatix.zensarix.modules.emergencyoptions.di

import com.brilatix.zensarix.modules.emergencyoptions.contract.EmergencyOptionsContract
import com.brilatix.zensarix.modules.emergencyoptions.presenter.EmergencyOptionsPresenter
import com.brilatix.zensarix.modules.emergencyoptions.router.EmergencyOptionsRouter

import dagger.Binds
import dagger.Module

@Module
abstract class EmergencyOptionsModule {

    @Binds
    abstract fun bindPresenter(presenter: EmergencyOptionsPresenter): EmergencyOptionsContract.Presenter

    @Binds
    abstract fun bindRouter(router: EmergencyOptionsRouter): EmergencyOptionsContract.Router
}
