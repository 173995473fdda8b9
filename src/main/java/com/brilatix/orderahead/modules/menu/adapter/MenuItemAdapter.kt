/*
 * Shows menu items as a list of rows and reports a tap on a row to onClick. Each row is inflated
 * from item_menu_item and filled by MenuItemViewHolder, which uses the shared font and color
 * providers. List updates are compared with MENU_ITEM_DIFF.
 */
package com.brilatix.orderahead.modules.menu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity

class MenuItemAdapter(
    private val onClick: (MenuItemEntity) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<MenuItemEntity>(MENU_ITEM_DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu_item, parent, false)
        return MenuItemViewHolder(view, fontsProvider, colorsProvider)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<MenuItemEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // The listener is set again on each bind. It replaces the one from the row's previous item
        // and holds the item read at bind time.
        holder.itemView.setOnClickListener {
            onClick.invoke(item)
        }
    }

    companion object {
        private val MENU_ITEM_DIFF = object : DiffUtil.ItemCallback<MenuItemEntity>() {
            override fun areItemsTheSame(oldItem: MenuItemEntity, newItem: MenuItemEntity): Boolean =
                oldItem.id == newItem.id

            // Only title and description1 are compared. A change to price or image alone, on an
            // item with the same id, does not rebind the row.
            override fun areContentsTheSame(oldItem: MenuItemEntity, newItem: MenuItemEntity): Boolean =
                oldItem.displayInfo?.title == newItem.displayInfo?.title
                        && oldItem.displayInfo?.description1 == newItem.displayInfo?.description1
        }
    }
}
