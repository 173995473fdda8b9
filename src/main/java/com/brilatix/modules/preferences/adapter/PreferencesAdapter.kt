/*
 * Shows preference rows in a RecyclerView. The base adapter compares submitted lists with
 * PREFERENCES_DIFF. Each row is inflated into a PreferencesViewHolder that fills and styles it.
 * Toggling a row's switch reports that row's id and new checked state through onClick.
 */
package com.brilatix.modules.preferences.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.preferences.PreferencesEntity
import kotlinx.android.synthetic.main.item_preferences.view.*

class PreferencesAdapter(
        private val onClick: (Long, isChecked: Boolean) -> Unit,
        private val fontsProvider: FontsProvider,
        private val colorsProvider: ColorsProvider,
) : BaseAdapter<PreferencesEntity>(PREFERENCES_DIFF) {

    // Uses the entity id as the row's item id, so ids must be unique within one list.
    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    companion object {
        private val PREFERENCES_DIFF = object : DiffUtil.ItemCallback<PreferencesEntity>() {
            // Rows are matched by id, so a change that only flips isEnabled counts as a content
            // change of the same row, not as a removal plus an insert.
            override fun areItemsTheSame(oldItem: PreferencesEntity, newItem: PreferencesEntity): Boolean {
                return oldItem.id == newItem.id
            }

            // Compares with equals, so whether contents match depends on how PreferencesEntity
            // defines equality.
            override fun areContentsTheSame(oldItem: PreferencesEntity, newItem: PreferencesEntity): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferencesViewHolder {
        return PreferencesViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_preferences,
                        parent,
                        false
                ), fontsProvider, colorsProvider
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PreferencesEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // The cast holds because onCreateViewHolder only ever creates PreferencesViewHolder
        // instances.
        val preferencesViewHolder = holder as PreferencesViewHolder
        preferencesViewHolder.itemView.apply {
            // The listener is set again on every bind, so a recycled row reports the id of the
            // item it now shows, which is captured in item.
            selector.setOnCheckedChangeListener { _, isChecked -> onClick.invoke(item.id, isChecked) }
        }
    }
}
