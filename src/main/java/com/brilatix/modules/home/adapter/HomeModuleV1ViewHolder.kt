/*
 * Fills one home-module tile from a TraitEntity: title text and colour, card background, an icon,
 * and the sizes of the icon, the title margin and the whole tile. When the module_name_gecina
 * string matches a fixed value (ignoring case) and isGecinaBuilding is true, it first tries a
 * partner logo from GecinaIconsProvider keyed by utilityName. If no logo is found, it falls back
 * to the Font Awesome icon from item.icon. Whether a logo was set then picks the title's top
 * margin, and the tile takes the Gecina dimensions. Any other case gets the default icon and the
 * v1 tile size. The body font, if the provider returns one, is applied last.
 */
package com.brilatix.modules.home.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.card.MaterialCardView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.applyTypeface
import com.brilatix.entities.trait.TraitEntity

@SuppressLint("UseCompatLoadingForColorStateLists")
class HomeModuleV1ViewHolder(itemView: View,
                             private val backgroundDrawable: Drawable,
                             private val iconColor: Int,
                             private val fontsProvider: FontsProvider,
                             private val gecinaIconsProvider: GecinaIconsProvider,
                             private val isGecinaBuilding: Boolean = false) : BaseViewHolder<TraitEntity>(itemView) {

    override fun bindView(item: TraitEntity) {
        itemView.findViewById<TextView>(R.id.title).text = item.text
        itemView.findViewById<TextView>(R.id.title).setTextColor(iconColor)
        itemView.findViewById<MaterialCardView>(R.id.image).background = backgroundDrawable
        if ("wilson3101".equals(itemView.context.getString(R.string.module_name_gecina), true) && isGecinaBuilding) {
            // partnerLogoSet is true only when utilityName is non-null and the provider returns a
            // resource. A null utilityName or a missing icon both run setIcon and yield false. For
            // example, a utilityName with no matching logo shows the Font Awesome icon and gets
            // the default Gecina margin.
            val partnerLogoSet = item.utilityName?.let {
                gecinaIconsProvider.getIcon(it)?.let { icon ->
                    setIconSize(R.dimen.logo_size_gecina)
                    itemView.findViewById<ImageView>(R.id.partner_logo).setImageResource(icon)
                    true
                } ?: kotlin.run {
                    setIcon(item)
                    false
                }
            } ?: run {
                setIcon(item)
                false
            }
            // A partner logo gets module_text_margin_v1 and the fallback icon gets the Gecina
            // default margin, so the title offset depends on which image is showing.
            if (!partnerLogoSet) {
                setTitleMargin(R.dimen.module_text_margin_default_gecina_v1)
            } else {
                setTitleMargin(R.dimen.module_text_margin_v1)
            }
            setParentSize(R.dimen.module_tile_height_gecina_v1, R.dimen.module_tile_width_gecina_v1)
        } else {
            setIcon(item)
            setParentSize(R.dimen.module_tile_height_v1, R.dimen.module_tile_width_v1)

        }
        // When getBodyFont returns null, the title keeps whatever typeface it already has.
        fontsProvider.getBodyFont()?.let {
            itemView.findViewById<TextView>(R.id.title).applyTypeface(it)
        }
    }

    /**
     * Resets the icon to logo_size_v1 before setting the image, so a size set earlier by the
     * partner-logo branch is replaced. A null item.icon clears the drawable instead of leaving the
     * previous one.
     */
    private fun setIcon(item: TraitEntity) {
        setIconSize(R.dimen.logo_size_v1)
        item.icon?.let {
            val icon = itemView.context.getFontsAwesomeIcon(it, iconColor)
            itemView.findViewById<ImageView>(R.id.partner_logo).setImageDrawable(icon)
        } ?: run {
            itemView.findViewById<ImageView>(R.id.partner_logo).setImageDrawable(null)
        }
    }

    /**
     * The one dimension is used for both width and height, so the logo is square. getDimension
     * returns float pixels, which toInt truncates. The cast needs partner_logo's layout params to
     * be ConstraintLayout.LayoutParams, or it throws ClassCastException.
     */
    private fun setIconSize(@DimenRes dimensionRes: Int) {
        val params = itemView.findViewById<ImageView>(R.id.partner_logo).layoutParams as ConstraintLayout.LayoutParams
        params.width = itemView.resources.getDimension(dimensionRes).toInt()
        params.height = itemView.resources.getDimension(dimensionRes).toInt()
        itemView.findViewById<ImageView>(R.id.partner_logo).layoutParams = params
        itemView.findViewById<ImageView>(R.id.partner_logo).requestLayout()
    }

    /**
     * Only topMargin changes, and it relies on the same ConstraintLayout.LayoutParams cast as
     * setIconSize.
     */
    private fun setTitleMargin(@DimenRes dimensionRes: Int) {
        val params = itemView.findViewById<TextView>(R.id.title).layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = itemView.resources.getDimension(dimensionRes).toInt()
        itemView.findViewById<TextView>(R.id.title).layoutParams = params
        itemView.findViewById<TextView>(R.id.title).requestLayout()
    }

    /**
     * Set up dimensions for the parent layout
     */
    private fun setParentSize(@DimenRes parentHeightRes: Int,
                              @DimenRes parentWeightRes: Int) {
        // Only width and height are touched, so the base LayoutParams type is enough and no cast
        // is needed. The second parameter supplies the width and the first the height.
        val params = itemView.findViewById<ConstraintLayout>(R.id.parent_layout).layoutParams
        params.width = itemView.resources.getDimension(parentWeightRes).toInt()
        params.height = itemView.resources.getDimension(parentHeightRes).toInt()
        itemView.findViewById<ConstraintLayout>(R.id.parent_layout).layoutParams = params
        itemView.findViewById<ConstraintLayout>(R.id.parent_layout).requestLayout()
    }
}
