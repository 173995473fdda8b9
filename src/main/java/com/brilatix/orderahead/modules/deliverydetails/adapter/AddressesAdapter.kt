/*
 * Shows a list of addresses with one checked row: first the row whose uuid was handed in as the
 * default, then whichever row the user taps. setDefaultAddressUuid stores a uuid and rebinds every
 * row. While binding, the row with that uuid becomes selectedPosition and the stored uuid is
 * cleared. A tap clears the uuid and refreshes the old and new checked rows. It reports the
 * address through onClick only when the tapped row differs from the one already checked.
 */
package com.brilatix.orderahead.modules.deliverydetails.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.address.AddressEntity

class AddressesAdapter(
    private val onClick: (AddressEntity) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<AddressEntity>(ADDRESS_DIFF) {

    /**
     * Non-null only until the matching row is bound or the user taps a row; it is then cleared so
     * later rebinds rely on selectedPosition alone.
     */
    private var defaultAddressUuid: String? = null
    /**
     * -1 means no row is checked yet, so no bound row matches it.
     */
    private var selectedPosition: Int = -1

    /**
     * The id comes from the uuid's hash, so it follows the address rather than its row position.
     */
    override fun getItemId(position: Int) = getItem(position).uuid.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AddressesViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_address,
                parent,
                false
            ),
            fontsProvider,
            colorsProvider
        )

    override fun onBindViewHolder(holder: BaseViewHolder<AddressEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val address = getItem(position)
        val currentHolder = holder as AddressesViewHolder

        handleDefaultAddressId(address, position)
        // Runs after handleDefaultAddressId, so the row that matches the default uuid is checked
        // in the same bind.
        currentHolder.setDefaultAddress(selectedPosition == position)

        holder.itemView.setOnClickListener {
            handleClick(address, currentHolder)
        }
    }

    fun setDefaultAddressUuid(defaultAddressUuid: String?) {
        this.defaultAddressUuid = defaultAddressUuid
        notifyDataSetChanged()
    }

    private fun handleDefaultAddressId(address: AddressEntity, position: Int) {
        if (defaultAddressUuid != null && address.uuid == defaultAddressUuid) {
            selectedPosition = position
            defaultAddressUuid = null
        }
    }

    private fun handleClick(address: AddressEntity, holder: AddressesViewHolder) {
        defaultAddressUuid = null
        // Refreshes the previously checked row. Tapping the row that is already checked changes
        // nothing and does not call onClick.
        notifyItemChanged(selectedPosition)

        if (selectedPosition != holder.layoutPosition) {
            onClick(address)
            selectedPosition = holder.layoutPosition
        }

        notifyItemChanged(selectedPosition)
    }

    companion object {
        private val ADDRESS_DIFF = object : DiffUtil.ItemCallback<AddressEntity>() {
            override fun areItemsTheSame(
                oldItem: AddressEntity,
                newItem: AddressEntity
            ): Boolean {
                // Rows count as the same address by id, and as unchanged only when the entities
                // are equal.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: AddressEntity,
                newItem: AddressEntity
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

}
