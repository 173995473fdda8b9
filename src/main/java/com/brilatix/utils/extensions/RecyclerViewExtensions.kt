/*
 * RecyclerView helpers: one adds a single drawable divider between vertical list items, the other
 * smooth-scrolls to an adapter position and snaps it to a chosen edge.
 */
package com.brilatix.utils.extensions

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R

fun RecyclerView.addDividerItemDecoration() {
    // Runs only when no decoration is attached, so repeated calls never stack dividers.
    if (itemDecorationCount == 0) {
        ResourcesCompat.getDrawable(resources, R.drawable.list_separator, null)?.let {
            DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                setDrawable(it)
            }.also(::addItemDecoration)
        }
    }
}

fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    val smoothScroller = object : LinearSmoothScroller(this.context) {

        // The same snap mode is used on both axes, so the helper works for vertical and horizontal
        // lists.
        override fun getVerticalSnapPreference(): Int {
            return snapMode
        }

        override fun getHorizontalSnapPreference(): Int {
            return snapMode
        }
    }
    smoothScroller.targetPosition = position
    // Without a layout manager nothing scrolls.
    layoutManager?.startSmoothScroll(smoothScroller)
}
