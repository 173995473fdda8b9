/*
 * Base holder for every payment row: binding applies the regular body font to the method info
 * view, and setDefaultCard shows or hides the row's checkmark.
 */
package com.brilatix.modules.payment.adapter

import android.view.View
import android.widget.ImageView

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.payment.PaymentCardEntity

abstract class BasePaymentsViewHolder constructor(
    itemView: View,
    private val fontsProvider: FontsProvider
) : BaseViewHolder<PaymentCardEntity>(itemView) {

    override fun bindView(item: PaymentCardEntity) {
        applyToViews(
            fontsProvider.bodyRegularFont,
            itemView.findViewById(R.id.card_payment_method_info)
        )
    }

    fun setDefaultCard(isDefault: Boolean) {
        // The safe call skips a layout that has no checkmark view, so on such a row this call does
        // nothing.
        itemView.findViewById<ImageView>(R.id.card_selected_payment_checkmark)?.run {
            setVisible(this, isDefault)
        }
    }
}
