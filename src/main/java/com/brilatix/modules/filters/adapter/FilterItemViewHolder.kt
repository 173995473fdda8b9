/*
 * Binds the header row of an expandable filter group. It sets the title's text, font and colour,
 * and it animates the arrow when the library expands or collapses the group. Expand and collapse
 * let the base class act first and then turn the arrow.
 */
package com.brilatix.modules.filters.adapter

import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.brilatix.R
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyTypeface
import com.brilatix.core.utils.extensions.setColorToViews
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

class FilterItemViewHolder(
    view: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : GroupViewHolder(view) {

    companion object {
        private const val FLIP_ARROW_DURATION = 300L
        private const val FLIP_ARROW_ANGLE = 180f
    }

    override fun expand() {
        super.expand()
        bindArrow(true)
    }

    override fun collapse() {
        super.collapse()
        bindArrow(false)
    }

    /**
     * The rotation is absolute, so repeated expands leave the arrow at 180 degrees and a collapse
     * brings it back to 0. If the row has no arrow view, the safe calls skip the animation.
     */
    private fun bindArrow(expanded: Boolean) {
        itemView.findViewById<ImageView>(R.id.arrow)?.animate()
            ?.rotation(if (expanded) FLIP_ARROW_ANGLE else 0f)
            ?.setDuration(FLIP_ARROW_DURATION)
            ?.start()
    }

    fun setTitle(item: FilterItem?) {
        itemView.findViewById<TextView>(R.id.title).text = item?.title
        // The bold font is applied only when the provider has one, while the colour is always set.
        fontsProvider.bodyBoldFont?.let { typeface ->
            itemView.findViewById<TextView>(R.id.title).applyTypeface(typeface)
        }
        setColorToViews(colorsProvider.defaultTextColor, itemView.findViewById<TextView>(R.id.title))
    }
}
