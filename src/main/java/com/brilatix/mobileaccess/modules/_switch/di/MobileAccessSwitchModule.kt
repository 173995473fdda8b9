/*
 * Binds the concrete router and presenter to the contract interfaces. Any dependency typed as
 * MobileAccessSwitchContract.Router or Presenter then receives these classes, which Dagger must be
 * able to construct.
 */
package com.brilatix.mobileaccess.modules._switch.di

import com.brilatix.mobileaccess.modules._switch.contract.MobileAccessSwitchContract
import com.brilatix.mobileaccess.modules._switch.presenter.MobileAccessSwitchPresenter
import com.brilatix.mobileaccess.modules._switch.router.MobileAccessSwitchRouter
import dagger.Binds
import dagger.Module

@Module
abstract class MobileAccessSwitchModule {

    @Binds
    abstract fun bindRouter(router: MobileAccessSwitchRouter): MobileAccessSwitchContract.Router

    @Binds
    abstract fun bindPresenter(presenter: MobileAccessSwitchPresenter): MobileAccessSwitchContract.Presenter
}
