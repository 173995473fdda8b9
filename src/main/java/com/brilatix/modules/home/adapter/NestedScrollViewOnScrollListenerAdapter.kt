/*
 * Lets a NestedScrollView page in more data: when the user scrolls down near the end of its last
 * child, onLoadMore is called with the next page number. Subclasses implement onLoadMore and call
 * dataLoaded once a page arrives to allow the next request. stopLoadingOnEmptyResult stops all
 * further requests, and clear resets the counters and flags for a fresh list.
 */
package com.brilatix.modules.home.adapter

import androidx.core.widget.NestedScrollView

abstract class NestedScrollViewOnScrollListenerAdapter(private var previousTotal: Int = 0, private var currentPage: Int = 0) :
    NestedScrollView.OnScrollChangeListener {

    companion object {
        /**
         * The distance from the bottom that triggers a load, measured in multiples of the scroll
         * view's own height.
         */
        private const val DEFAULT_THRESHOLD = 2
    }

    private var loading = true
    private var onLoadingData = false

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        v.getChildAt(v.childCount - 1)?.let { nestedScrollChild ->

            if ((scrollY >= (nestedScrollChild.measuredHeight - v.measuredHeight * DEFAULT_THRESHOLD)) && (scrollY > oldScrollY)) {
                // onLoadingData blocks repeat calls while a page is pending. currentPage is
                // incremented first, so the first request passes 1.
                if (loading && !onLoadingData) {
                    onLoadingData = true
                    currentPage++
                    onLoadMore(currentPage)
                }
            }
        }
    }

    fun dataLoaded() {
        onLoadingData = false
    }

    fun stopLoadingOnEmptyResult() {
        loading = false
    }

    fun clear() {
        previousTotal = 0
        currentPage = 0
        onLoadingData = false
        loading = true
    }

    abstract fun onLoadMore(currentPage: Int)
}
