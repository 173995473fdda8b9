/*
 * Fills a view-all row from a TraitEntity: the title shows its text in the body font, and the logo
 * is either a drawable from the Gecina icon provider or a FontAwesome icon. Gecina styling applies
 * only when the module_name_gecina string equals wilson3101, ignoring case, and isGecinaBuilding
 * is true. It then colors the icon and title with gecina_navy_background instead of black and the
 * default text color.
 */
package com.brilatix.modules.viewall.adapter

import android.graphics.Color
import android.view.View

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.trait.TraitEntity

import kotlinx.android.synthetic.main.item_view_all_module_v1.view.*

class ViewAllModuleV1ViewHolder(
    itemView: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
    private val gecinaIconsProvider: GecinaIconsProvider,
    private val isGecinaBuilding : Boolean = false
) : BaseViewHolder<TraitEntity>(itemView) {

    override fun bindView(item: TraitEntity) {
        itemView.title.text = item.text
        // This branch runs only when Gecina styling is off, so the flag passed to setIcon here
        // always evaluates to false and the icon is drawn black.
        if (!itemView.context.getString(R.string.module_name_gecina).equals("wilson3101", true) || !isGecinaBuilding) {
            setIcon(item, itemView.context.getString(R.string.module_name_gecina).equals("wilson3101", true) && isGecinaBuilding)
        }else {
            if (item.utilityName != null) {
                // The icon provider is asked only when utilityName is non-null; a null result from
                // it falls back to the FontAwesome icon tinted navy.
                val iconName = gecinaIconsProvider.getIcon(item.utilityName!!)
                if (iconName != null) {
                    // The provider's value must be a numeric drawable resource id string, because
                    // toInt throws otherwise.
                    val icon = iconName.toInt()
                    itemView.partner_logo.setImageResource(icon)
                    itemView.partner_logo.setColorFilter(itemView.context.getColor(R.color.gecina_navy_background))
                } else {
                    setIcon(item, itemView.context.getString(R.string.module_name_gecina).equals("wilson3101", true) && isGecinaBuilding)
                }
            } else {
                setIcon(item, itemView.context.getString(R.string.module_name_gecina).equals("wilson3101", true) && isGecinaBuilding)
            }
        }

        fontsProvider.getBodyFont().applyToViews(itemView.title)
        if(itemView.context.getString(R.string.module_name_gecina).equals("wilson3101", true) && isGecinaBuilding){
            itemView.title.setTextColor(itemView.context.getColor(R.color.gecina_navy_background))
        }
        else colorsProvider.getDefaultTextColor().setColorToViews(itemView.title)
    }

    // Does nothing when item.icon is null; otherwise it builds the FontAwesome drawable, tinted
    // navy when isSetRequired is true and black when it is false.
    private fun setIcon(item: TraitEntity, isSetRequired  : Boolean) {
        item.icon?.let { iconId ->
            itemView.partner_logo.setImageDrawable(
                itemView.context.getFontsAwesomeIcon(
                    iconId,
                    if(isSetRequired) itemView.context.getColor(R.color.gecina_navy_background) else Color.BLACK,
                )
            )
        }
    }
}
