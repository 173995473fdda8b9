package com.brilatix.core.utils.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

fun SpannableString.setSpannableText(textPart: String, onClick: () -> Unit) {
    val sp = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            super.updateDrawState(ds)
        }

        override fun onClick(widget: View) {
            onClick()
        }
    }
    // Only the first case-insensitive match gets the span. textPart must occur in the text,
    // otherwise start is -1 and setSpan rejects it.
    val start = this.indexOf(textPart, 0, true)
    this.setSpan(sp, start, start + textPart.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun String.linkForPdf(): String =
    if (this.takeLast(4) == ".pdf" && !this.contains("docs.google.com/gview?embedded=true&url=")) {
        "https://docs.google.com/gview?embedded=true&url=$this"
    } else if (this.startsWith("http") || this.isTelPhoneNumber() || this.isSms() || this.isMailTo()) {
        this
    } else {
        "https://$this"
    }

fun String?.isTelPhoneNumber() = when {
    this == null -> false
    isBlank() -> false
    else -> startsWith("tel:", ignoreCase = true)
}

fun String?.isSms() = when {
    this == null -> false
    isBlank() -> false
    else -> startsWith("sms:", ignoreCase = true)
}

fun String?.isMailTo() = when {
    this == null -> false
    isBlank() -> false
    else -> startsWith("mailto:", ignoreCase = true)
}
