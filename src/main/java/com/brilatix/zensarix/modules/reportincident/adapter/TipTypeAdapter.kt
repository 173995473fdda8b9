/*
 * Shows a list of TipType entries in a RecyclerView. Each row is inflated from item_tip_type and
 * bound by a TipTypeHolder that shares the adapter's font and color providers. Taps on a row go to
 * the onClick callback, and list updates are compared with TYPES_DIFF.
 */
package com.brilatix.zensarix.modules.reportincident.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.zensarix.R
import com.dorralio.livesafesdk.tip.TipType

class TipTypeAdapter(
        private val onClick: (TipType) -> Unit,
        private val fontsProvider: FontsProvider,
        private val colorsProvider: ColorsProvider) : BaseAdapter<TipType>(TYPES_DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipTypeHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tip_type, parent, false)
        return TipTypeHolder(view, fontsProvider, colorsProvider)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<TipType>, position: Int) {
        super.onBindViewHolder(holder, position)
        // getItem runs when the row is tapped, using the position this bind received.
        holder.itemView.setOnClickListener { onClick.invoke(getItem(position)) }
    }

    companion object {
        private val TYPES_DIFF = object : DiffUtil.ItemCallback<TipType>() {
            override fun areItemsTheSame(oldItem: TipType, newItem: TipType): Boolean {
                // Two entries count as the same item when their value fields match.
                // areContentsTheSame then uses TipType equality to decide whether the row is
                // rebound.
                return oldItem.value == newItem.value
            }

            override fun areContentsTheSame(oldItem: TipType, newItem: TipType): Boolean {
                return oldItem == newItem
            }

        }
    }
}
