/*
 * Header row of an expandable add-on group. Expanding or collapsing runs the library behaviour
 * first and then turns the arrow to match. setTitle fills in the title and, only when localized
 * strings are given, a line saying how many options to pick. That line is built from the limits of
 * groups that implement AddonGroupInfoProvider.
 */
package com.brilatix.orderahead.modules.menuitem.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.orderahead.R
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

class AddonGroupViewHolder constructor(view: View, private val fontsProvider: FontsProvider,
                                       private val colorsProvider: ColorsProvider
    ) : GroupViewHolder(view) {

    companion object {

        /**
         * When expanded, the arrow turns half a circle over 300 ms; when collapsed, it goes back
         * to 0 degrees.
         */
        private const val FLIP_ARROW_ANGLE = 180.0f
        private const val FLIP_ARROW_DURATION = 300L

    }

    override fun expand() {
        super.expand()
        bindArrow(true)
    }

    override fun collapse() {
        super.collapse()
        bindArrow(false)
    }

    private fun bindArrow(isExpanded: Boolean) {
        // The safe calls skip the animation when the layout has no arrow view.
        itemView.findViewById<ImageView>(R.id.arrow)?.animate()?.rotation(if (isExpanded) FLIP_ARROW_ANGLE else 0.0f)
            ?.setDuration(FLIP_ARROW_DURATION)
            ?.start()
    }

    fun setTitle(item: CheckedExpandableGroup?, localizedStrings: Map<String, String>?) {
        itemView.findViewById<TextView>(R.id.title).text = item?.title
        // With null strings, the description view keeps whatever text it showed before, including
        // text from a recycled row.
        localizedStrings?.let {
            itemView.findViewById<TextView>(R.id.options_descriptions).text = getNumberOfOptionsDescription(item, it)
        }
        applyToViews(fontsProvider.bodyFont,
            itemView.findViewById(R.id.title),
            itemView.findViewById(R.id.options_descriptions))
        setColorToViews(colorsProvider.defaultTextColor, itemView.findViewById(R.id.title))
    }

    private fun getNumberOfOptionsDescription(group: CheckedExpandableGroup?, localizedStrings: Map<String, String>): String? {
        // A group that does not implement the interface, or has null limits, counts as 0 and 0, so
        // it gets the choose-any text.
        val addonGroup = group as? AddonGroupInfoProvider
        val minSelections = (addonGroup?.minSelectionsCount ?: 0)
        val maxSelections = (addonGroup?.maxSelectionsCount ?: 0)

        // Branches are tested in order. For example, min 2 and max 2 gives the choose text plus 2;
        // min 1 and max 3 fails the first three branches and gives the choose text plus 1 - 3; min
        // 2 and max 0 reaches the last branch and gives the at-least text plus 2.
        return when {
            minSelections == 0 && maxSelections == 0 -> {
                localizedStrings["Order_Ahead_Choose_Any"]
            }
            minSelections == maxSelections -> {
                val chooseString = localizedStrings["menu_choose"]
                "$chooseString $minSelections"
            }
            maxSelections > 0 && minSelections == 0 -> {
                val chooseString = localizedStrings["menu_choose_at_least"]
                "$chooseString $maxSelections"
            }
            minSelections != 0 && maxSelections > minSelections -> {
                val chooseString = localizedStrings["menu_choose"]
                "$chooseString $minSelections - $maxSelections"
            }
            maxSelections == 0 && minSelections != 0 -> {
                val chooseString = localizedStrings["menu_choose_at_least"]
                "$chooseString $minSelections"
            }
            else -> ""
        }
    }

}
