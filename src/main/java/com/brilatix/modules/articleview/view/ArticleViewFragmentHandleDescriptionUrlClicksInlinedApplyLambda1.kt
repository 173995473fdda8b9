/*
 * Wraps a URLSpan in a ClickableSpan that runs the onClicked callback first and then the wrapped
 * span's own click, so tracking precedes opening the link.
 */
package com.brilatix.modules.articleview.view

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

class ArticleViewFragmentHandleDescriptionUrlClicksInlinedApplyLambda1(
    private val urlSpan: URLSpan,
    private val builder: SpannableStringBuilder,
    private val onClicked: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClicked()
        urlSpan.onClick(widget)
    }
}
