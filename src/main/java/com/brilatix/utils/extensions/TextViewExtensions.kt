/*
 * Turns marked substrings of a TextView's current text into clickable spans that call the supplied
 * listeners. Links are handled in argument order on one shared builder, so each later search sees
 * text already edited by earlier ones. Both functions then set LinkMovementMethod and a spannable
 * buffer, which click handling and the Spannable cast in onClick rely on.
 */
package com.brilatix.utils.extensions

import android.graphics.Typeface
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brilatix.R

/**
 * Each entry pairs a prefix and link text with a listener; the prefix's first occurrence is
 * removed and the following link text is made clickable.
 */
fun TextView.makeLinksWithPrefix(vararg links: Pair<Pair<String, String>, View.OnClickListener>) {
    val spannableString = SpannableStringBuilder(this.text)

    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.typeface = Typeface.DEFAULT
                // Links drawn in the default typeface and the view_all colour.
                textPaint.color = ContextCompat.getColor(context, R.color.view_all)
            }

            override fun onClick(view: View) {
                val widget = view as TextView
                // Resets the selection to the start to clear the highlight left by tapping the
                // span.
                Selection.setSelection(widget.text as Spannable, 0)
                widget.invalidate()
                link.second.onClick(view)
            }
        }

        val prefixString = link.first.first
        val linkString = link.first.second

        // Each prefix must occur in the text; otherwise the index is -1 and the delete below
        // fails.
        val startIndexOfLink = spannableString.indexOf(prefixString)
        val endIndexOfLink = spannableString.indexOf(prefixString) + prefixString.length

        spannableString.delete(startIndexOfLink, endIndexOfLink)
        // E.g. "See @Terms" with prefix "@" and link "Terms": index 4, the text becomes "See
        // Terms", and the span covers 4 to 9.
        spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + linkString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spannableString, TextView.BufferType.SPANNABLE)
}

/**
 * The first occurrence of each given string is replaced by the company_View_details text, and that
 * replacement becomes the clickable part.
 */
fun TextView.makeLinksWithoutPrefix(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableStringBuilder(this.text)

    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.typeface = Typeface.DEFAULT
                ds.color = ContextCompat.getColor(context, R.color.view_all)
            }

            override fun onClick(view: View) {
                val widget = view as TextView
                Selection.setSelection(widget.text as Spannable, 0)
                widget.invalidate()
                link.second.onClick(view)
            }
        }

        val linkString = link.first

        val startIndexOfLink = spannableString.indexOf(linkString)
        val endIndexOfLink = spannableString.indexOf(linkString) + linkString.length

        val replaceValue = this.context.getString(R.string.company_View_details)

        spannableString.replace(startIndexOfLink, endIndexOfLink, replaceValue)
        // E.g. a placeholder at index 5 replaced by text of length 12 gives a span from 5 to 17,
        // whatever the placeholder's length.
        spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + replaceValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Without LinkMovementMethod the spans would not receive clicks.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spannableString, TextView.BufferType.SPANNABLE)
}
