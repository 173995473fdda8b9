/*
 * Closes the dialog on a click, whichever button was pressed.
 */
package com.brilatix.modules.home.view

import android.content.DialogInterface

object HomeFragmentShowDialogForAcceptancesAlertDialogClosure2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
