/*
 * Triggers endless scrolling for a list driven by a LinearLayoutManager. On each scroll it checks
 * whether no more than the threshold number of items remain past the visible ones and, if no page
 * is in flight, calls onLoadMore with the next page number. A page counts as loaded once the item
 * count grows past the last recorded total.
 */
package com.brilatix.modules.amenities.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerOnScrollListenerAdapter(
    private val linearLayoutManager: LinearLayoutManager,
    private var visibleThreshold: Int = DEFAULT_THRESHOLD,
    private var previousTotal: Int = 0,
    private var currentPage: Int = 0
) : RecyclerView.OnScrollListener() {

    private var loading: Boolean = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount: Int = recyclerView.childCount
        val totalItemCount: Int = linearLayoutManager.itemCount
        val firstVisibleItem: Int = linearLayoutManager.findFirstVisibleItemPosition()

        if (loading && (totalItemCount > previousTotal)) {
            loading = false
            previousTotal = totalItemCount
        }

        // Example with threshold 3: total 20, 5 visible and first visible 12 gives 15 <= 15, so
        // the next page is requested. currentPage is incremented first, so the first request
        // passes 1.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(++currentPage)
            loading = true
        }
    }

    abstract fun onLoadMore(currentPage: Int)

    /**
     * Lets the next scroll near the end request again, even though the item count did not grow.
     */
    fun stopLoadingOnEmptyResult() {
        loading = false
    }

    /**
     * Resets the page and the recorded total; the loading flag is left as it is.
     */
    fun clear() {
        currentPage = 0
        previousTotal = 0
    }

    companion object {
        private const val DEFAULT_THRESHOLD = 3
    }
}
