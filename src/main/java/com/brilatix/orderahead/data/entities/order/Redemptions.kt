package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.entities.order.RedemptionsEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Redemptions(
    @Json(name = "total_redeemed")
    val totalRedeemed: Int? = null,

    @Json(name = "redemptions")
    val redemptions: List<Any>? = null

): Serializable {
    /**
     * Both fields pass through unchanged, so a JSON key that is absent or null stays null in the
     * entity.
     */
    fun toDomainEntity(): RedemptionsEntity {
        return RedemptionsEntity(
            totalRedeemed = totalRedeemed,
            redemptions = redemptions
        )
    }
}
