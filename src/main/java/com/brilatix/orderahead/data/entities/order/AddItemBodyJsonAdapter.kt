/*
 * Reads and writes AddItemBody as a JSON object with nine snake_case keys, handing each value to a
 * Moshi adapter chosen by its type. fromJson walks the object once, stores each recognised key in
 * a local variable and clears that key's bit in a mask. It then builds the result through the data
 * class's synthetic default-arguments constructor, which it looks up by reflection and caches.
 * toJson writes the keys in a fixed order.
 */
package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.data.entities.menuitem.Addon
import com.brilatix.orderahead.data.entities.menuitem.DisplayInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class AddItemBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddItemBody>() {
  /**
   * The key order here fixes the indices that selectName returns, so the when branches in fromJson
   * must follow the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "order_id", "company_id",
      "addons", "parent_ids", "price", "display_info", "order_item_id", "quantity")

  /**
   * Each delegate adapter is fetched from Moshi once, when this adapter is built, and the trailing
   * string names the property in Moshi's lookup errors.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "orderId")

  private val nullableListOfAddonAdapter: JsonAdapter<List<Addon>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Addon::class.java), emptySet(),
      "addons")

  private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "parentIds")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "price")

  private val nullableDisplayInfoAdapter: JsonAdapter<DisplayInfo?> =
      moshi.adapter(DisplayInfo::class.java, emptySet(), "displayInfo")

  /**
   * order_item_id has no fixed type, so Moshi's generic adapter yields maps, lists, strings,
   * doubles, booleans or null, as the JSON holds.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "orderItemId")

  @Volatile
  private var constructorRef: Constructor<AddItemBody>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AddItemBody").append(')') }

  override fun fromJson(reader: JsonReader): AddItemBody {
    var id: Long? = null
    var orderId: String? = null
    var companyId: String? = null
    var addons: List<Addon>? = null
    var parentIds: List<Long>? = null
    var price: Int? = null
    var displayInfo: DisplayInfo? = null
    var orderItemId: Any? = null
    var quantity: Int? = null
    // All 32 bits start set, and each bit still set when the object ends tells the constructor to
    // use that parameter's default instead of the passed value.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableLongAdapter.fromJson(reader)

          // Clearing bit 0 marks id as present even when its JSON value is null. For example, a
          // body with only order_id and price ends with mask 0xffffffdd, with bits 1 and 5
          // cleared.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          orderId = nullableStringAdapter.fromJson(reader)

          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          companyId = nullableStringAdapter.fromJson(reader)

          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          addons = nullableListOfAddonAdapter.fromJson(reader)

          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          parentIds = nullableListOfLongAdapter.fromJson(reader)

          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          price = nullableIntAdapter.fromJson(reader)

          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          displayInfo = nullableDisplayInfoAdapter.fromJson(reader)

          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          orderItemId = nullableAnyAdapter.fromJson(reader)

          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          quantity = nullableIntAdapter.fromJson(reader)

          mask = mask and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // The parameter list is the nine properties plus the int mask and Moshi's marker type,
    // matching the constructor Kotlin emits for default arguments.
    val localConstructor: Constructor<AddItemBody> = this.constructorRef ?:
        AddItemBody::class.java.getDeclaredConstructor(Long::class.javaObjectType,
        String::class.java, String::class.java, List::class.java, List::class.java,
        Int::class.javaObjectType, DisplayInfo::class.java, Any::class.java,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // The final null fills the marker slot, and since every default is null, a missing key and an
    // explicit null give the same field value.
    return localConstructor.newInstance(id, orderId, companyId, addons, parentIds, price, displayInfo,
        orderItemId, quantity, mask, null)
  }

  /**
   * Every key is written, including null ones, and whether a null pair reaches the output depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: AddItemBody?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)

    writer.name("order_id")
    nullableStringAdapter.toJson(writer, value_.orderId)

    writer.name("company_id")
    nullableStringAdapter.toJson(writer, value_.companyId)

    writer.name("addons")
    nullableListOfAddonAdapter.toJson(writer, value_.addons)

    writer.name("parent_ids")
    nullableListOfLongAdapter.toJson(writer, value_.parentIds)

    writer.name("price")
    nullableIntAdapter.toJson(writer, value_.price)

    writer.name("display_info")
    nullableDisplayInfoAdapter.toJson(writer, value_.displayInfo)

    writer.name("order_item_id")
    nullableAnyAdapter.toJson(writer, value_.orderItemId)

    writer.name("quantity")
    nullableIntAdapter.toJson(writer, value_.quantity)

    writer.endObject()
  }
}
