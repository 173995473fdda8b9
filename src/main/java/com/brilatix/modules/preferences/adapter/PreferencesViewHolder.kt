/*
 * Fills one preference row from a PreferencesEntity. It sets the title, description and switch
 * state, then applies the body font and default text color from the injected providers to both
 * text views.
 */
package com.brilatix.modules.preferences.adapter

import android.view.View
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.preferences.PreferencesEntity
import kotlinx.android.synthetic.main.item_preferences.view.*

class PreferencesViewHolder(
        itemView: View,
        private val fontsProvider: FontsProvider,
        private val colorsProvider: ColorsProvider
) : BaseViewHolder<PreferencesEntity>(itemView) {

    override fun bindView(item: PreferencesEntity) = itemView.run {
        title.text = item.title
        text.text = item.description
        // A null isEnabled shows the switch unchecked; the presenter passes null when the profile
        // fails to load.
        selector.isChecked = item.isEnabled ?: false

        applyToViews(
                fontsProvider.bodyRegularFont,
                title,
                text
        )

        setColorToViews(
                colorsProvider.defaultTextColor,
                title,
                text
        )
    }
}
