/*
 * Shows TraitEntity modules in a RecyclerView. Each row is inflated from item_home_module into a
 * HomeModuleViewHolder, which gets the optional background, icon colour, fonts, icon provider and
 * building flag unchanged. DiffUtil treats rows as the same item when their uuid matches and
 * redraws them when the entities differ by equality. A tap anywhere on a row is resolved to the
 * current item when the tap happens and passed to onClick.
 */
package com.brilatix.modules.home.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.entities.trait.TraitEntity

open class HomeModuleAdapter(
    private val onClick: (moduleEntity: TraitEntity) -> Unit,
    private val backgroundDrawable: Drawable? = null,
    private val iconColor: Int? = null,
    private val fontsProvider: FontsProvider,
    private val gecinaIconsProvider: GecinaIconsProvider,
    private val isGecinaBuilding: Boolean = false,
) : BaseAdapter<TraitEntity>(MODULE_DIFF) {

    companion object {
        /**
         * Identity comes from uuid alone, while content changes are detected with equals on the
         * whole entity.
         */
        private val MODULE_DIFF =
            object : DiffUtil.ItemCallback<TraitEntity>() {

                override fun areItemsTheSame(
                    oldItem: TraitEntity,
                    newItem: TraitEntity
                ): Boolean {
                    return oldItem.uuid == newItem.uuid
                }

                override fun areContentsTheSame(
                    oldItem: TraitEntity,
                    newItem: TraitEntity
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HomeModuleViewHolder {
        return HomeModuleViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_home_module,
                parent,
                false
            ),
            backgroundDrawable,
            iconColor,
            fontsProvider,
            gecinaIconsProvider,
            isGecinaBuilding,
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<TraitEntity>, position: Int) {
        // The base class binds first, then the row's click listener is replaced on every bind.
        super.onBindViewHolder(holder, position)

        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so moves after
            // binding still give the right item. NO_POSITION, for a row that is being removed or
            // not yet laid out, makes the tap do nothing.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onClick(getItem(holder.adapterPosition))
        }
    }

    override fun getItemId(position: Int): Long {
        // The id is the uuid's Int hash widened to Long, which stays in line with the uuid-based
        // areItemsTheSame.
        return currentList[position].uuid.hashCode().toLong()
    }
}
