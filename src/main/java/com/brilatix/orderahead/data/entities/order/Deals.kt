/*
 * Carries a total discount and a list of untyped offers from JSON, both optional, and passes them
 * unchanged into DealsEntity.
 */
package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.entities.order.DealsEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Deals(
  @Json(name = "total_discount")
  val totalDiscount: Int? = null,
  @Json(name = "offers")
  val offers: List<Any>? = null
) : Serializable {
  fun toDomainEntity() = DealsEntity(
      totalDiscount = totalDiscount,
      offers = offers
  )
}
