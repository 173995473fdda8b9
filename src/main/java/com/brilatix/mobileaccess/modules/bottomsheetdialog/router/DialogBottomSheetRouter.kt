/*
 * Ends the whole activity that hosts the confirmation dialog, not just the dialog; when the dialog
 * is detached, activity is null and the call is skipped.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.router

import com.brilatix.mobileaccess.modules.bottomsheetdialog.contract.DialogBottomSheetContract
import com.brilatix.mobileaccess.modules.bottomsheetdialog.view.ConfirmationBottomSheetDialog
import javax.inject.Inject

class DialogBottomSheetRouter @Inject constructor(
    private val fragment: ConfirmationBottomSheetDialog,
) : DialogBottomSheetContract.Router {

    override fun finish() {
        fragment
            .activity
            ?.finish()
    }
}
