/*
 * Binds one farm row. bindView fills the name and url text, and setSelectedFarm, which
 * FarmListAdapter calls on every bind, shows the check icon only for the selected row.
 */
package com.brilatix.modules.farms.list

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.farm.FarmEntity

@SuppressLint("SetTextI18n")
class FarmListViewHolder(itemView: View) : BaseViewHolder<FarmEntity>(itemView) {

    override fun bindView(item: FarmEntity) {
        with(itemView) {
            findViewById<TextView>(R.id.name).text = item.description
            findViewById<TextView>(R.id.url).text = item.url
        }
    }

    /**
     * The flag is true only when the row's position equals the adapter's selectedPosition.
     */
    fun setSelectedFarm(isDefault: Boolean) {
        itemView.run {
            findViewById<ImageView>(R.id.check_icon).setVisible(isDefault)
        }
    }
}
