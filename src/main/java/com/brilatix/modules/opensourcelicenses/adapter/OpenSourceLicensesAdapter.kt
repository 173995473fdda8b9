/*
 * Shows open source license entries in a list and passes a tapped entry to the onClick callback
 * given at construction. The diff callback matches rows by project and compares their contents by
 * equality. Each holder it creates gets the same font and color providers.
 */
package com.brilatix.modules.opensourcelicenses.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.opensourcelicense.OpenSourceLicenseEntity

class OpenSourceLicensesAdapter(private val onClick: (OpenSourceLicenseEntity) -> Unit,
                                private val fontsProvider: FontsProvider,
                                private val colorsProvider: ColorsProvider)
    : BaseAdapter<OpenSourceLicenseEntity>(OPEN_SOURCE_DIFF) {

    companion object {
        /**
         * Two entries count as the same row when their project values are equal. The row is
         * rebound when the whole entity differs by equals, so a new version of the same project
         * updates that row in place.
         */
        private val OPEN_SOURCE_DIFF = object : DiffUtil.ItemCallback<OpenSourceLicenseEntity>() {

            override fun areItemsTheSame(oldItem: OpenSourceLicenseEntity, newItem: OpenSourceLicenseEntity): Boolean {
                return oldItem.project == newItem.project
            }

            override fun areContentsTheSame(oldItem: OpenSourceLicenseEntity, newItem: OpenSourceLicenseEntity): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenSourceLicensesViewHolder {
        return OpenSourceLicensesViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_open_source_lisense, parent, false), fontsProvider, colorsProvider)
    }

    /**
     * The stable id is the project's hash code widened to Long. Every entry whose project is null
     * gets id 0.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).project?.hashCode()?.toLong() ?: 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder<OpenSourceLicenseEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The listener looks up the item at the position given to this bind and hands it to
        // onClick.
        holder.itemView.setOnClickListener { v: View? -> onClick.invoke(getItem(position)) }
    }
}
