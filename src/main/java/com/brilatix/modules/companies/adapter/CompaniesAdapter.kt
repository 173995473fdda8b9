/*
 * Shows companies in a RecyclerView: items go through the base list adapter with a diff callback,
 * each row gets a CompanyViewHolder sharing the font and color providers, and a row click passes
 * the company and the row's image view to onClick, which the caller can use as a shared element.
 */
package com.brilatix.modules.companies.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.company.CompanyEntity

class CompaniesAdapter(private val onClick: (company: CompanyEntity, view: View?) -> Unit,
                       private val fontProvider: FontsProvider,
                       private val colorsProvider: ColorsProvider) : BaseAdapter<CompanyEntity>(
    COMPANY_DIFF
) {

    companion object {
        /**
         * Rows are matched by uuid, and a matched row is redrawn only when its name, description
         * or hero image URL changed, since only these three fields are compared.
         */
        private val COMPANY_DIFF: DiffUtil.ItemCallback<CompanyEntity> =
            object : DiffUtil.ItemCallback<CompanyEntity>() {
                override fun areItemsTheSame(oldItem: CompanyEntity, newItem: CompanyEntity): Boolean {
                    return oldItem.uuid == newItem.uuid
                }
                override fun areContentsTheSame(
                    oldItem: CompanyEntity,
                    newItem: CompanyEntity
                ): Boolean {
                    return (oldItem.name == newItem.name
                            && oldItem.description == newItem.description
                            && oldItem.heroImageUrl== newItem.heroImageUrl)
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        return CompanyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_company, parent, false),
            fontProvider,
            colorsProvider
        )
    }

    /**
     * Each bind sets a new listener, replacing the one left by the item this holder showed before.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<CompanyEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The position is read at click time, so the click reports the item the row currently shows.
        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            // The holder has NO_POSITION while its item is being removed or before layout places
            // it, and getItem would fail with that value, so such clicks are dropped.
            if (currentPosition != RecyclerView.NO_POSITION) {
                onClick(getItem(currentPosition), holder.itemView.findViewById<ImageView>(R.id.image))
            }
        }
    }
}
