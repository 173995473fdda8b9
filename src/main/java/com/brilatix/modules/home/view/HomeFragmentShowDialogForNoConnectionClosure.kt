/*
 * Closes the dialog on a click, whichever button was pressed.
 */
package com.brilatix.modules.home.view

import android.content.DialogInterface

object HomeFragmentShowDialogForNoConnectionClosure : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
