/*
 * Carries a serializable total discount and offer list and passes both unchanged into the
 * data-layer Deals.
 */
package com.brilatix.orderahead.entities.order

import com.brilatix.orderahead.data.entities.order.Deals
import java.io.Serializable

data class DealsEntity(val totalDiscount: Int?, val offers: List<Any>?) : Serializable {
    fun toDataEntity(): Deals {
        return Deals(
            totalDiscount,
            offers
        )
    }
}
