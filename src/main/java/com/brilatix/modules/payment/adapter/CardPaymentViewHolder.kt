/*
 * Binds a swipeable card row: it chooses the brand icon, fills the last-four text and sets the
 * delete label's font, after the base class has set the info font.
 */
package com.brilatix.modules.payment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.brilatix.R
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.entities.payment.PaymentCardEntity

class CardPaymentViewHolder constructor(
    itemView: View,
    private val fontsProvider: FontsProvider
) : BasePaymentsViewHolder(itemView, fontsProvider) {

    override fun bindView(item: PaymentCardEntity) {
        // Runs first, so the base class puts its font on the info view before this method sets
        // that view's text.
        super.bindView(item)
        val swipeRevealLayout = itemView.findViewById<SwipeRevealLayout>(R.id.swipe_layout)
        swipeRevealLayout.setDragEdge(2)

        item.run {
            // Only an exact, case-sensitive "Mastercard" gets its own icon; every other brand
            // string falls through to the Visa icon.
            if (cardBrand.equals("Mastercard")) {
                itemView.findViewById<ImageView>(R.id.card_payment_icon).setImageResource(R.drawable.ic_card_mastercard)
            } else {
                itemView.findViewById<ImageView>(R.id.card_payment_icon).setImageResource(R.drawable.ic_card_visa)
            }
            // The last four digits are formatted into a string resource rather than shown raw.
            itemView.findViewById<TextView>(R.id.card_payment_method_info).text =
                itemView.context.getString(R.string.payments_card_last_four, cardLastFour)

            applyToViews(
                fontsProvider.bodyFont,
                itemView.findViewById(R.id.delete)
            )
        }

    }

}
