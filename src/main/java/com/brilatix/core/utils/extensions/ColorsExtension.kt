package com.brilatix.core.utils.extensions

import android.content.res.ColorStateList
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog

/**
 * Sets a text color to certain [AlertDialog]'s elements.
 */
fun Int?.setColorToDialog(dialog: AlertDialog) {
    // A null colour leaves the dialog untouched, so a theme colour can be passed through without
    // checking.
    if (this != null) {
        // Title
        val textView: TextView? = dialog.findViewById(R.id.alertTitle)
        textView?.setTextColor(this)
        // Message
        val messageView: TextView? = dialog.findViewById(android.R.id.message)
        messageView?.setTextColor(this)
        // Buttons
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(this)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(this)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setTextColor(this)
    }
}

/**
 * Sets a text color to certain [TextView]s.
 */
fun Int?.setColorToViews(vararg textViews: TextView) {
    if (this != null) {
        textViews.forEach { it.setTextColor(this) }
    }
}

/**
 * The same with the color first; null views are skipped.
 */
@JvmName("setColorToViewsOf")
fun setColorToViews(color: Int?, vararg textViews: TextView?) =
    color.setColorToViews(*textViews.filterNotNull().toTypedArray())

/**
 * Sets a color to an array of [CheckedTextView]s.
 */
fun Int?.setColorToCheckedTextViews(checkedTextViews: Array<CheckedTextView>, colorChecked: Int) {
    if (this != null) {
        // State lists match top-down: checked views use colorChecked, and all others use
        // this colour through the negated state.
        val textColor = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ), intArrayOf(
                colorChecked,
                this
            )
        )
        checkedTextViews.forEach { it.setTextColor(textColor) }
    }
}
