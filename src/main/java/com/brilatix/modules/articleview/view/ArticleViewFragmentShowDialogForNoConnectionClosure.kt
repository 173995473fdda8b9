/*
 * A single shared listener for the no-connection dialog's button that dismisses the dialog.
 */
package com.brilatix.modules.articleview.view

import android.content.DialogInterface

internal object ArticleViewFragmentShowDialogForNoConnectionClosure : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
