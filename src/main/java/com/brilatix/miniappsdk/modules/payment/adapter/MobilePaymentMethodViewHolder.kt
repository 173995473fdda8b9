/*
 * Binds a mobile-payment row. Only the body font is applied to its info text, and nothing is read
 * from the item.
 */
package com.brilatix.miniappsdk.modules.payment.adapter

import android.view.View
import android.widget.TextView

import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.miniappsdk.R
import com.brilatix.miniappsdk.entities.PaymentEntity

internal class MobilePaymentMethodViewHolder(
    itemView: View,
    private val fontsProvider: FontsProvider,
) : BasePaymentMethodViewHolder(itemView) {

    /**
     * item is unused because the row content is fixed by the layout.
     */
    override fun bindView(item: PaymentEntity) {
        fontsProvider.bodyFont.applyToViews(itemView.findViewById<TextView>(R.id.mobile_payment_method_info))
    }
}
