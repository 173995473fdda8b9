/*
 * Shows saved payment methods in a list. Each item is classified as a card or mobile row, and the
 * matching holder is inflated and bound. Clicks are forwarded to onClick. Updates are diffed by id
 * and equality.
 */
package com.brilatix.miniappsdk.modules.payment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.brilatix.core.services.FontsProvider
import com.brilatix.miniappsdk.R
import com.brilatix.miniappsdk.entities.PaymentEntity

internal class PaymentMethodAdapter(
    private val context: Context,
    private val onClick: (PaymentEntity) -> Unit,
    private val fontsProvider: FontsProvider,
) : ListAdapter<PaymentEntity, BasePaymentMethodViewHolder>(PAYMENTS_DIFF) {

    /**
     * Any view type other than MOBILE_PAYMENT, including unexpected values, produces a card
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePaymentMethodViewHolder =
        if (viewType == AdapterViewType.MOBILE_PAYMENT.type) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method_mobile, parent, false)
            MobilePaymentMethodViewHolder(view, fontsProvider)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method_card, parent, false)
            CardPaymentMethodViewHolder(view, fontsProvider)
        }

    /**
     * This is a case-sensitive substring check against the localized Apple name. A null brand
     * becomes "" and yields CARD (0). A brand containing that name yields MOBILE_PAYMENT (1).
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).cardBrand.orEmpty().contains(PaymentMethodBrand.APPLE_PAY.getName(context)))
            AdapterViewType.MOBILE_PAYMENT.type
        else
            AdapterViewType.CARD.type

    override fun onBindViewHolder(holder: BasePaymentMethodViewHolder, position: Int) {
        val payment = getItem(position)
        holder.bindView(payment)
        // The listener is reset on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener { onClick(payment) }
    }

    companion object {
        private val PAYMENTS_DIFF = object : DiffUtil.ItemCallback<PaymentEntity>() {
            // Rows are matched by id. Content changes are detected through PaymentEntity's equals.
            override fun areItemsTheSame(oldItem: PaymentEntity, newItem: PaymentEntity) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PaymentEntity, newItem: PaymentEntity) = oldItem == newItem
        }
    }
}
