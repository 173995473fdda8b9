/*
 * Dialog click listener that only dismisses the dialog, whatever button was pressed.
 */
package com.brilatix.modules.addpayment.view

import android.content.DialogInterface

internal object AddPaymentFragmentShowDialogBackClosure2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
