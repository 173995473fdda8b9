/*
 * Adds RecyclerView helpers for a list_separator divider and a callback when scrolling reaches the
 * list end.
 */
package com.brilatix.orderahead.utils.extensions

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.orderahead.R

fun RecyclerView.addDividerItemDecoration() {
    // Any existing decoration blocks this, so repeated calls never stack dividers.
    if (itemDecorationCount == 0) {
        val dividerDrawable = ResourcesCompat.getDrawable(resources, R.drawable.list_separator, null)
        dividerDrawable?.let {
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(it)
            addItemDecoration(divider)
        }
    }
}

fun RecyclerView.addOnListEndListener(action: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Direction 1 means downward, and false means the bottom is reached, so action runs on
            // each scroll-state change there.
            if (!canScrollVertically(1)) {
                action()
            }
        }
    })
}
