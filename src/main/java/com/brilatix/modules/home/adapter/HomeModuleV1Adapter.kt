/*
 * Variant of the module list that uses item_home_module_v1, needs a background drawable and icon
 * colour, and fills itself with getEmptyTraitsList as soon as it is constructed. Rows are matched
 * by uuid and compared by equality, so a later submitList of real data updates the same positions
 * through DiffUtil. Only the card with id image reacts to taps, and it forwards the item at the
 * current adapter position to onClick.
 */
package com.brilatix.modules.home.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.entities.trait.TraitEntity

open class HomeModuleV1Adapter(
    private val onClick: (moduleEntity: TraitEntity) -> Unit,
    private val backgroundDrawable: Drawable,
    private val iconColor: Int,
    private val fontsProvider: FontsProvider,
    private val gecinaIconsProvider: GecinaIconsProvider,
    private val isGecinaBuilding: Boolean = false,
) : BaseAdapter<TraitEntity>(MODULE_DIFF) {

    init {
        // Runs during construction, so the list already holds whatever getEmptyTraitsList returns
        // before any real data is submitted.
        submitList(getEmptyTraitsList())
    }

    companion object {
        /**
         * Items with the same uuid are treated as the same row, and equals decides whether that
         * row is rebound.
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
    ): HomeModuleV1ViewHolder {
        return HomeModuleV1ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_home_module_v1,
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
        super.onBindViewHolder(holder, position)

        // The listener is set on the image card, not on itemView, so taps elsewhere in the row are
        // ignored. The lookup runs again on every bind.
        holder.itemView.findViewById<MaterialCardView>(R.id.image).setOnClickListener {
            // A holder that has no adapter position, because it is being removed or is pending
            // layout, ignores the tap.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onClick(getItem(holder.adapterPosition))
        }
    }

    override fun getItemId(position: Int): Long {
        // The id is derived from the uuid hash, so it stays tied to the entity and not to its
        // position in the list.
        return currentList[position].uuid.hashCode().toLong()
    }
}
