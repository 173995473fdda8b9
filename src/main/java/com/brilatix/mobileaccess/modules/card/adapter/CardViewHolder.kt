/*
 * Renders one card entity into an AccessCardView. The font is applied first. The caption, and for
 * one provider the title, depend on the provider string passed in by the adapter. Then the card's
 * state is applied, and GECINA cards get their own title and caption on top.
 */
package com.brilatix.mobileaccess.modules.card.adapter

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.brilatix.mobileaccess.modules.card.CardState
import com.brilatix.mobileaccess.views.AccessCardView

internal class CardViewHolder(
    itemView: AccessCardView,
    private val macProvider: String,
    private val fontsProvider: FontsProvider
) : BaseViewHolder<CardEntity>(itemView) {

    override fun bindView(item: CardEntity) {
        with(itemView as AccessCardView) {
            setFont(fontsProvider.getBodyFont())

            // openpath-access puts the card number in the title, stid puts it in the caption, and
            // any other value falls back to an HID Origo caption with the card id.
            when (macProvider) {
                "openpath-access" -> {
                    updateTitle(titleText = item.cardNumber)
                    updatePoweredBy(context.getString(R.string.powered_by) + " Openpath")
                }
                "stid" -> {
                    updatePoweredBy(context.getString(R.string.powered_by) + " STid ${item.cardNumber}")
                }
                else -> updatePoweredBy(context.getString(R.string.powered_by) + " HID Origo ${item.id}")
            }

            setState(item.state)

            // This runs after setState and the provider captions, so for GECINA cards these
            // strings are applied last.
            if (item.state == CardState.GECINA) {
                val poweredBy = context.getString(R.string.operated_by_fr) + " STid"
                val title = context.getString(R.string.building_access_fr)
                setGecinaCardInfo(poweredBy, title)
            }
        }
    }
}
