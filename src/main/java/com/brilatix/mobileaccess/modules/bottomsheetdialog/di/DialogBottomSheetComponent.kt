/*
 * Dagger subcomponent for the confirmation bottom sheet. Its factory binds the given dialog
 * instance into the graph, so the router can take it by constructor, and inject fills the dialog's
 * fields.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.di

import com.brilatix.mobileaccess.modules.bottomsheetdialog.view.ConfirmationBottomSheetDialog
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [DialogBottomSheetModule::class])
interface DialogBottomSheetComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: ConfirmationBottomSheetDialog): DialogBottomSheetComponent
    }

    fun inject(fragment: ConfirmationBottomSheetDialog)
}
