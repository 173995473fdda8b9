/*
 * A single shared listener whose click only dismisses the dialog.
 */
package com.brilatix.modules.main.view

import android.content.DialogInterface

internal object NoConnectionDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
