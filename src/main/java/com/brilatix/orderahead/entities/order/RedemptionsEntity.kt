/*
 * Serializable redemption total with its untyped list. toDataEntity passes both fields unchanged
 * into the data-layer Redemptions.
 */
package com.brilatix.orderahead.entities.order

import com.brilatix.orderahead.data.entities.order.Redemptions
import java.io.Serializable

data class RedemptionsEntity(
    val totalRedeemed: Int?,
    val redemptions: List<Any>?
): Serializable {

    fun toDataEntity(): Redemptions = Redemptions(totalRedeemed, redemptions)
}
