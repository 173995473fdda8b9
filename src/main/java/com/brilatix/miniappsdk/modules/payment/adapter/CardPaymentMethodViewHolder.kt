/*
 * Binds a saved card row by picking a brand icon, formatting the last-four text and applying the
 * body font.
 */
package com.brilatix.miniappsdk.modules.payment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.miniappsdk.R
import com.brilatix.miniappsdk.entities.PaymentEntity

internal class CardPaymentMethodViewHolder(
    itemView: View,
    private val fontsProvider: FontsProvider,
) : BasePaymentMethodViewHolder(itemView) {

    override fun bindView(item: PaymentEntity) {
        // This is a case-sensitive match against the localized Mastercard name. Any other brand
        // value, including null, falls through to the Visa icon.
        if (item.cardBrand.equals(PaymentMethodBrand.MASTERCARD.getName(itemView.context), false)) {
            itemView.findViewById<ImageView>(R.id.card_payment_icon).setImageResource(PaymentMethodBrand.MASTERCARD.iconResId)
        } else {
            itemView.findViewById<ImageView>(R.id.card_payment_icon).setImageResource(PaymentMethodBrand.VISA.iconResId)
        }
        // cardLastFour fills the payments_card_last_four format string.
        itemView.findViewById<TextView>(R.id.card_payment_method_info).text =
            itemView.context.getString(R.string.payments_card_last_four, item.cardLastFour)
        fontsProvider.bodyFont.applyToViews(itemView.findViewById<TextView>(R.id.card_payment_method_info))
    }

}
