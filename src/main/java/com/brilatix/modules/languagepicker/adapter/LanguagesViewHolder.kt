/*
 * Renders one language row. bindView sets the display name and styles it with the default text
 * color and with the body font when the provider has one. setDefaultLanguage, called by the
 * adapter after each bind, shows the arrow only on the selected row. Views are looked up by id on
 * each call rather than cached.
 */
package com.brilatix.modules.languagepicker.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatix.R
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible

class LanguagesViewHolder(
        itemView: View,
        private val fontsProvider: FontsProvider,
        private val colorsProvider: ColorsProvider
) : BaseViewHolder<Language>(itemView) {

    override fun bindView(item: Language) = with(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)
        title.text = item.displayName

        fontsProvider.bodyRegularFont?.let { it.applyToViews(title) }
        colorsProvider.defaultTextColor.setColorToViews(title)
    }

    fun setDefaultLanguage(isDefault: Boolean) {
        itemView.findViewById<ImageView>(R.id.arrow).setVisible(isDefault)
    }
}
