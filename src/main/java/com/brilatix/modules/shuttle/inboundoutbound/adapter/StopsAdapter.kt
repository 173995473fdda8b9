/*
 * Shows shuttle stops in a RecyclerView list and diffs updates by stop id for identity and by full
 * equality for content. onCreateViewHolder inflates item_stop and hands each StopsViewHolder the
 * localized strings, fonts and colors it needs. On every bind, after the base bind call, the row
 * gets a click handler that checks connectivity at tap time. The row is also told whether it sits
 * first or last, so the connector lines can be hidden at the ends.
 */
package com.brilatix.modules.shuttle.inboundoutbound.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.shuttle.StopEntity
import com.brilatix.utils.extensions.hasConnection

internal class StopsAdapter(private val onClick: (stop : StopEntity) -> Unit,
                            private val noConnectionClick : () -> Unit,
                            private val localizedStrings: Map<String, String>?,
                            private val fontsProvider: FontsProvider,
                            private val colorsProvider: ColorsProvider) : BaseAdapter<StopEntity>(STOPS_DIFF) {

    companion object {
        private val STOPS_DIFF = object : DiffUtil.ItemCallback<StopEntity>() {

            override fun areItemsTheSame(oldItem: StopEntity, newItem: StopEntity): Boolean {
                // Rows with the same id count as the same stop, so DiffUtil can animate a moved or
                // changed row rather than removing it and adding it again.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: StopEntity, newItem: StopEntity): Boolean {
                // Uses StopEntity equality, so any field change leads to a rebind.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopsViewHolder {
        return StopsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_stop, parent, false
            ), localizedStrings, fontsProvider, colorsProvider
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<StopEntity>, position: Int) {
        super.onBindViewHolder(holder, position)

        val stop = getItem(position)
        // The cast holds because onCreateViewHolder creates only StopsViewHolder instances.
        val viewHolder = holder as StopsViewHolder

        viewHolder.itemView.setOnClickListener{
            // Connectivity is checked when the user taps, not at bind time, so a row bound while
            // offline still opens the stop once the connection returns.
            if (viewHolder.itemView.context.hasConnection()) {
                onClick(stop)
            } else {
                noConnectionClick()
            }
        }
        // With three stops, position 0 hides the top line and position 2 hides the bottom line; a
        // single stop hides both.
        viewHolder.isFirstStop(position == 0)
        viewHolder.isLastStop(position == itemCount - 1)
    }
}
