/*
 * Shows route entities in a RecyclerView list. Each row is inflated from item_route and filled by
 * RoutesViewHolder, and this adapter attaches the row's click handling. The connection is checked
 * when the row is tapped: a click reaches onClick only when the context reports a connection,
 * otherwise noConnectionClick runs.
 */
package com.brilatix.modules.shuttle.routes.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.utils.extensions.hasConnection

class RoutesAdapter(
    private val onClick: (RouteEntity) -> Unit,
    private val noConnectionClick: () -> Unit,
    private val primaryColor: Int,
    private val localizedStrings: Map<String, String?>?,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<RouteEntity>(ROUTE_DIFF) {
    /**
     * Every row uses the same holder type, which is what lets onBindViewHolder cast the holder to
     * RoutesViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RoutesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_route, parent, false),
            primaryColor,
            localizedStrings,
            fontsProvider,
            colorsProvider
        )

    override fun onBindViewHolder(holder: BaseViewHolder<RouteEntity>, position: Int) {
        super.onBindViewHolder(holder, position)

        // The listener below captures this route, so a tap reports the item bound at this position
        // until the row is bound again.
        val route = getItem(position)

        (holder as RoutesViewHolder).itemView.setOnClickListener {
            // Checked on each tap rather than at bind time, so a connection lost after binding is
            // still caught.
            if (holder.itemView.context.hasConnection()) {
                onClick(route)
            } else {
                noConnectionClick.invoke()
            }
        }
    }

    companion object {
        private val ROUTE_DIFF = object : DiffUtil.ItemCallback<RouteEntity>() {
            override fun areItemsTheSame(oldItem: RouteEntity, newItem: RouteEntity): Boolean {
                // Rows are matched by id, so a route whose id stays the same but whose name
                // changes counts as the same item with new content.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: RouteEntity, newItem: RouteEntity): Boolean {
                // Relies on RouteEntity's equals; if equals is not overridden, only the same
                // instance counts as unchanged and the row rebinds.
                return oldItem == newItem
            }
        }
    }
}
