/*
 * Shows Tip items as RecyclerView rows inflated from item_tip, hands each row's text and styling
 * to TipsViewHolder, and reports row taps to the onClick callback. TIP_DIFF drives list updates:
 * rows are matched by id and redrawn only when the Tip values are not equal.
 */
package com.brilatix.zensarix.modules.reports.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.zensarix.R
import com.dorralio.livesafesdk.tip.Tip

class TipsAdapter(
    private val onClick: (Tip) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<Tip>(TIP_DIFF) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipsViewHolder =
        TipsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tip, parent, false),
            fontsProvider,
            colorsProvider
        )

    override fun onBindViewHolder(holder: BaseViewHolder<Tip>, position: Int) {
        // The click listener is set again on every bind, and setOnClickListener replaces the
        // earlier one, so a recycled row keeps only a single listener.
        super.onBindViewHolder(holder, position)
        // The listener reads the holder's current position at click time, so it reports the
        // item at that position even if items moved without a rebind.
        holder.itemView.setOnClickListener {
            val current = holder.adapterPosition
            // The holder reports NO_POSITION when it no longer stands for an item, such as during
            // a removal, so this check keeps -1 from reaching getItem.
            if (current != RecyclerView.NO_POSITION) onClick.invoke(getItem(current))
        }
    }

    companion object {
        private val TIP_DIFF = object : DiffUtil.ItemCallback<Tip>() {
            // Two tips with the same id but changed fields count as the same row, so the row is
            // updated in place rather than removed and inserted.
            override fun areItemsTheSame(oldItem: Tip, newItem: Tip): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Tip, newItem: Tip): Boolean = oldItem == newItem
        }
    }
}
