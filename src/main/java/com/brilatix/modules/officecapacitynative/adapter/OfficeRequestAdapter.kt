/*
 * Supplies office request rows to a RecyclerView. Each row's view holder is inflated from the
 * office request layout and handed the same lookup lists, localized strings, date and style
 * providers, while the adapter attaches the row click handler on each bind. The diff callback
 * treats rows with the same uuid as one item and redraws them when the entities are not equal.
 */
package com.brilatix.modules.officecapacitynative.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity
import java.util.Date

class OfficeRequestAdapter(
    private val onClick: (OfficeRequestEntity) -> Unit,
    private val onTermsClick: () -> Unit,
    private val priorities: List<OfficePriorityEntity>,
    private val approvalStatuses: List<OfficePriorityEntity>,
    private val localizedStrings: Map<String, String>?,
    private val date: Date,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : BaseAdapter<OfficeRequestEntity>(OFFICE_REQUEST_DIFF) {

    /**
     * Every holder gets the same arguments, so viewType is ignored and all rows share one layout.
     * The view is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfficeRequestViewHolder {
        return OfficeRequestViewHolder(
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_office_capacity_request, parent, false),
            onTermsClick = onTermsClick,
            priorities = priorities,
            localizedStrings = localizedStrings,
            date = date,
            fontsProvider = fontsProvider,
            colorsProvider = colorsProvider,
            approvalStatuses = approvalStatuses
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<OfficeRequestEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The listener is set again on every bind, so a recycled view reports the entity now at
        // this position rather than the one it showed before.
        val entity = getItem(position)
        (holder as OfficeRequestViewHolder).itemView.setOnClickListener { onClick(entity) }
    }

    companion object {
        private val OFFICE_REQUEST_DIFF = object : DiffUtil.ItemCallback<OfficeRequestEntity>() {
            // Identity is the uuid alone, so a request whose other fields changed is updated in
            // place rather than removed and inserted.
            override fun areItemsTheSame(
                oldItem: OfficeRequestEntity,
                newItem: OfficeRequestEntity,
            ) = oldItem.uuid == newItem.uuid

            // Uses equals, so a row with the same uuid is rebound whenever any compared field
            // differs.
            override fun areContentsTheSame(
                oldItem: OfficeRequestEntity,
                newItem: OfficeRequestEntity,
            ) = oldItem == newItem

        }
    }
}
