/*
 * Must be implemented by the application object, because the dialog casts its application context
 * to this type to get its component.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.di

import com.brilatix.mobileaccess.modules.bottomsheetdialog.view.ConfirmationBottomSheetDialog

interface DialogBottomSheetComponentProvider {

    fun provideDialogBottomSheetComponent(fragment: ConfirmationBottomSheetDialog) : DialogBottomSheetComponent
}
