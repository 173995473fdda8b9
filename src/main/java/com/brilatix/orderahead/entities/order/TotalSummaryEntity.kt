/*
 * Holds an order's money totals as a Serializable value and converts them into the data-layer
 * TotalSummary. The nested deals, redemptions and tax summary each convert through their own
 * toDataEntity.
 */
package com.brilatix.orderahead.entities.order

import com.brilatix.orderahead.data.entities.order.TotalSummary
import java.io.Serializable

data class TotalSummaryEntity(
        val currencyType: String?,
        val total: Int?,
        val subtotal: Int?,
        val preDiscountSubtotal : Int?,
        val gratuity : Int?,
        val discountApplied : Int?,
        val deals : DealsEntity?,
        val redemptions: RedemptionsEntity?,
        val deliveryFee : Int?,
        val serviceFee : Int?,
        val paymentPlatform : String?,
        val taxSummary: TaxSummaryEntity?
        ) : Serializable {
    /**
     * Fields go in by position in declaration order, so this order must stay in step with
     * TotalSummary's parameters. A null nested object stays null through the safe call.
     */
    fun toDataEntity() = TotalSummary(
            currencyType,
            total,
            subtotal,
            preDiscountSubtotal,
            gratuity,
            discountApplied,
            deals?.toDataEntity(),
            redemptions?.toDataEntity(),
            deliveryFee,
            serviceFee,
            paymentPlatform,
            taxSummary?.toDataEntity()
    )

}
