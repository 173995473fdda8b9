package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.entities.order.TaxSummaryEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TaxSummary(
    @Json(name = "taxes_total")
    val taxesTotal: Int? = null,

    @Json(name = "taxes")
    val taxes: List<Any>? = null

): Serializable {
    /**
     * Both values pass through without conversion, including nulls from absent keys.
     */
    fun toDomainEntity(): TaxSummaryEntity {
        return TaxSummaryEntity(
            taxesTotal = taxesTotal,
            taxes = taxes
        )
    }
}
