/*
 * Holds one item body as Moshi reads it from or writes it to JSON, with every field optional and
 * null by default, and maps it to the domain AddItemBodyEntity.
 */
package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.data.entities.menuitem.Addon
import com.brilatix.orderahead.data.entities.menuitem.DisplayInfo
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AddItemBody(
  @Json(name = "id")
  val id: Long? = null,
  @Json(name = "order_id")
  val orderId: String? = null,
  @Json(name = "company_id")
  val companyId: String? = null,
  @Json(name = "addons")
  val addons: List<Addon>? = null,
  @Json(name = "parent_ids")
  val parentIds: List<Long>? = null,
  @Json(name = "price")
  val price: Int? = null,
  @Json(name = "display_info")
  val displayInfo: DisplayInfo? = null,
  @Json(name = "order_item_id")
  val orderItemId: Any? = null,
  @Json(name = "quantity")
  val quantity: Int? = null
) : Serializable {
  fun toDomainEntity() = AddItemBodyEntity(
      id = id,
      orderId = orderId,
      companyId = companyId,
      addons = addons?.map { it.toDomainEntity() },
      parentIds = parentIds,
      price = price,
      displayInfo = displayInfo?.toDomainEntity(),
      orderItemId = orderItemId,
      quantity = quantity)
}
