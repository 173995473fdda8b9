/*
 * Shows a list of companies on top of BaseAdapter, which diffs lists with the callback below. Each
 * row gets a CompanyViewHolder. After the base binding, the adapter attaches the click callback
 * and passes the shared in-app ordering label to the holder.
 */
package com.brilatix.orderahead.modules.common.companies.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.company.CompanyEntity

open class CompanyAdapter constructor(
    private val onClick: (CompanyEntity) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<CompanyEntity>(COMPANY_DIFF) {

    /**
     * One label is shared by all rows. Setting it does not notify the adapter, so visible rows
     * show new text only when they are next bound.
     */
    var inAppOrderingText: String? = null

    companion object {
        private val COMPANY_DIFF = object : DiffUtil.ItemCallback<CompanyEntity>() {
            override fun areItemsTheSame(oldItem: CompanyEntity, newItem: CompanyEntity): Boolean {
                // Identity is the uuid alone, so a company whose name changed is treated as the
                // same row and rebound, not removed and reinserted.
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(
                oldItem: CompanyEntity,
                newItem: CompanyEntity
            ): Boolean {
                // Only name, description and logoUrl are compared. A change in tagline or
                // isOrderingEnabled alone counts as unchanged, so the row is not rebound.
                return oldItem.name == newItem.name &&
                    oldItem.description == newItem.description &&
                    oldItem.logoUrl == newItem.logoUrl
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        return CompanyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_order_ahead_company, parent, false),
            fontsProvider,
            colorsProvider
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CompanyEntity>, position: Int) {
        // The base class binding runs first, and the extra steps below act on the same holder
        // afterwards.
        super.onBindViewHolder(holder, position)

        val item = getItem(position)

        // The listener captures the item looked up at bind time, so a click reports that entity
        // until the row is rebound.
        holder.itemView.setOnClickListener {
            onClick.invoke(item)
        }

        // Only CompanyViewHolder rows get the ordering label; any other holder type gets just the
        // click listener.
        if (holder is CompanyViewHolder) {
            holder.setInAppOrdering(item = item, inAppOrderingText = inAppOrderingText)
        }
    }
}
