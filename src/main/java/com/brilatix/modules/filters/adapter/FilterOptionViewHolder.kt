/*
 * Binds one option row, whose single checkbox view is both the option's label and the checkable
 * control the library toggles.
 */
package com.brilatix.modules.filters.adapter

import android.view.View
import android.widget.Checkable
import com.google.android.material.checkbox.MaterialCheckBox
import com.brilatix.R
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyTypeface
import com.brilatix.core.utils.extensions.setColorToViews
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder

class FilterOptionViewHolder(
    view: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : CheckableChildViewHolder(view) {

    /**
     * The library reads and sets the checked state through this view, so the row layout must have
     * a checkbox with the id title.
     */
    override fun getCheckable(): Checkable {
        return itemView.findViewById<MaterialCheckBox>(R.id.title)
    }

    fun bind(option: FilterOption) {
        itemView.findViewById<MaterialCheckBox>(R.id.title).text = option.title
        // The regular font is applied only when the provider has one, while the colour is always
        // set.
        fontsProvider.bodyRegularFont?.let { typeface ->
            itemView.findViewById<MaterialCheckBox>(R.id.title).applyTypeface(typeface)
        }
        setColorToViews(colorsProvider.defaultTextColor, itemView.findViewById<MaterialCheckBox>(R.id.title))
    }
}
