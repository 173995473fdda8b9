/*
 * Fills a home-module tile from a TraitEntity with an optional background and colour; a missing
 * colour falls back to black for both the title and the icon tint. The same fixed-string and
 * isGecinaBuilding check chooses between a partner logo from GecinaIconsProvider and the Font
 * Awesome icon from item.icon. Unlike the v1 holder, it changes no sizes or margins but toggles
 * the logo's visibility. The body font goes to both the title and description views.
 */
package com.brilatix.modules.home.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.trait.TraitEntity

@SuppressLint("UseCompatLoadingForColorStateLists")
class HomeModuleViewHolder(itemView: View,
                           private val backgroundDrawable: Drawable? = null,
                           private val iconColor: Int? = null,
                           private val fontsProvider: FontsProvider,
                           private val gecinaIconsProvider: GecinaIconsProvider,
                           private val isGecinaBuilding: Boolean = false) : BaseViewHolder<TraitEntity>(itemView) {

    override fun bindView(item: TraitEntity) {
        itemView.findViewById<TextView>(R.id.title).text = item.text
        itemView.findViewById<TextView>(R.id.title).setTextColor(iconColor ?: Color.BLACK)
        // A null backgroundDrawable leaves the image view's current background untouched.
        backgroundDrawable?.let {
            itemView.findViewById<ImageView>(R.id.image).background = it
        }
        if ("wilson3101".equals(itemView.context.getString(R.string.module_name_gecina), true) && isGecinaBuilding) {
            // setIcon runs when utilityName is null or the provider has no icon for it. A found
            // partner logo is also made visible explicitly, because setIcon may have hidden the
            // view before.
            item.utilityName?.let {
                gecinaIconsProvider.getIcon(it)?.let { icon ->
                    itemView.findViewById<ImageView>(R.id.partner_logo).setImageResource(icon)
                    itemView.findViewById<ImageView>(R.id.partner_logo).setVisible(true)
                } ?: setIcon(item)
            } ?: setIcon(item)
        } else {
            setIcon(item)
        }

        fontsProvider.getBodyFont().applyToViews(itemView.findViewById<TextView>(R.id.title),
            itemView.findViewById<TextView>(R.id.description))
    }

    private fun setIcon(item: TraitEntity) {
        item.icon?.let {
            val icon = itemView.context.getFontsAwesomeIcon(it, iconColor ?: Color.BLACK)
            itemView.findViewById<ImageView>(R.id.partner_logo).setImageDrawable(icon)
        } ?: run {
            itemView.findViewById<ImageView>(R.id.partner_logo).setImageDrawable(null)
        }
        // A null icon leaves the view visible but empty, and only a non-null blank icon hides it.
        // For example, a blank icon still goes through getFontsAwesomeIcon above but ends up
        // hidden here.
        itemView.findViewById<ImageView>(R.id.partner_logo).setVisible(item.icon?.isNotBlank() ?: true)
    }
}
