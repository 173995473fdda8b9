/*
 * Maps the bottom sheet's contract interfaces to their concrete classes, so a field typed as the
 * contract Presenter or Router receives the Inject-constructed implementation.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.di

import com.brilatix.mobileaccess.modules.bottomsheetdialog.contract.DialogBottomSheetContract
import com.brilatix.mobileaccess.modules.bottomsheetdialog.presenter.DialogBottomSheetPresenter
import com.brilatix.mobileaccess.modules.bottomsheetdialog.router.DialogBottomSheetRouter
import dagger.Binds
import dagger.Module

@Module
abstract class DialogBottomSheetModule {

    @Binds
    abstract fun bindPresenter(presenter: DialogBottomSheetPresenter): DialogBottomSheetContract.Presenter

    /**
     * The router's constructor needs the dialog itself, which the subcomponent factory supplies.
     */
    @Binds
    abstract fun bindRouter(router: DialogBottomSheetRouter): DialogBottomSheetContract.Router
}
