/*
 * Serializable tax total with its untyped list. toDataEntity passes both fields unchanged into
 * TaxSummary.
 */
package com.brilatix.orderahead.entities.order

import com.brilatix.orderahead.data.entities.order.TaxSummary
import java.io.Serializable

data class TaxSummaryEntity(
    val taxesTotal: Int?,
    val taxes: List<Any>?
): Serializable {

    fun toDataEntity(): TaxSummary = TaxSummary(taxesTotal, taxes)
}
