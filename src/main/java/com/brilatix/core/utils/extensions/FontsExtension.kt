/*
 * Applies typefaces to text views, alert dialog parts and a collapsing toolbar. The dialog and
 * view helpers go through applyTypeface, which keeps each view's current style. A null Typeface
 * leaves the dialog and views unchanged.
 */
package com.brilatix.core.utils.extensions

import android.graphics.Typeface
import android.widget.TextView

import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.core.services.FontsProvider

/**
 * Title, message or button views that the dialog does not have are skipped through the safe calls.
 */
fun Typeface?.applyToDialog(dialog: AlertDialog) {
    this?.let {
        val title = dialog.findViewById<TextView>(R.id.alertTitle)
        title?.applyTypeface(it)
        val message = dialog.findViewById<TextView>(android.R.id.message)
        message?.applyTypeface(it)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.applyTypeface(it)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.applyTypeface(it)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.applyTypeface(it)
    }
}

fun Typeface?.applyToViews(vararg textViews: TextView?) {
    val typeface = this ?: return
    textViews.forEach { it?.applyTypeface(typeface) }
}

/**
 * The same with the font first.
 */
@JvmName("applyToViewsOf")
fun applyToViews(font: Typeface?, vararg textViews: TextView?) = font.applyToViews(*textViews)

/**
 * The expanded title gets headerFont and the collapsed title gets titleFont. A null font leaves
 * that state's typeface as it was.
 */
fun FontsProvider.applyToCollapsingToolbar(collapsingToolbar: CollapsingToolbarLayout) {
    this.headerFont?.let {
        collapsingToolbar.setExpandedTitleTypeface(it)
    }

    this.titleFont?.let {
        collapsingToolbar.setCollapsedTitleTypeface(it)
    }
}

fun TextView.applyTypeface(typeface: Typeface) {
    // Passing the current style keeps bold or italic when the font family changes.
    setTypeface(typeface, this.typeface.style)
}
