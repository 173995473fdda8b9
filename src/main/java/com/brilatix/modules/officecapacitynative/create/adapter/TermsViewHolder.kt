/*
 * Renders one agreement row in a list: a description that may hold a tappable link, a localized
 * title, a checkbox tinted by its checked state, and fonts and colors from the providers. bindView
 * sets all of this each time a row is bound. selectPriority afterwards only flips the checkbox.
 * Link taps go to the onUrlClick callback given by whoever builds the holder.
 */
package com.brilatix.modules.officecapacitynative.create.adapter

import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setSpannableText
import com.brilatix.entities.officecapacity.OfficeAgreementEntity

class TermsViewHolder(
    itemView: View,
    private val localizedStrings: Map<String, String>?,
    private val onUrlClick: (String) -> Unit,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<OfficeAgreementEntity>(itemView) {

    override fun bindView(item: OfficeAgreementEntity) {
        with(itemView) {
            val descriptionTextView = findViewById<TextView>(R.id.description)
            
            // The link path runs only when a url is present; otherwise the description is shown as
            // plain text with no clickable span.
            if (item.url != null) {
                // A missing description, placeholder or link text falls back to an empty string, so
                // descriptionText is never null.
                val descriptionText = item.description.orEmpty().replace(item.urlPlaceholder ?: "", item.urlText ?: "")
                val spannableString = SpannableString(descriptionText)
                
                // With no urlText there is nothing to make clickable, so the text is shown without
                // a span.
                item.urlText?.let { urlText ->
                    spannableString.setSpannableText(urlText) {
                        onUrlClick(item.url)
                    }
                }
                
                descriptionTextView.text = spannableString
                // Clickable spans only get taps when the TextView uses LinkMovementMethod.
                descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            } else {
                descriptionTextView.text = item.description
            }

            // The title is null when the map is null or lacks this key.
            findViewById<TextView>(R.id.title).text = localizedStrings?.get("Office_Requests_I_agree")
            
            // The negated attribute matches the unchecked state, which takes the inactive color;
            // the checked state takes primaryColor.
            val checkBoxColorsStateList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(
                    context.getColor(R.color.bottom_nav_menu_inactive),
                    primaryColor
                )
            )
            findViewById<CheckBox>(R.id.checkbox).buttonTintList = checkBoxColorsStateList

            applyToViews(fontsProvider.getBodyFont(),
                findViewById<TextView>(R.id.title),
                findViewById<TextView>(R.id.description))

            setColorToViews(colorsProvider.getDefaultTextColor(),
                findViewById<TextView>(R.id.title))
        }
    }

    /**
     * Changes only the checkbox, leaving the text as it was bound.
     */
    fun selectPriority(isSelected: Boolean) {
        itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = isSelected
    }
}
