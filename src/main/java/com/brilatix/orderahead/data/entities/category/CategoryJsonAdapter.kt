/*
 * Reads and writes Category as JSON through Moshi, handing each field to an adapter fetched from
 * the Moshi instance at construction. fromJson matches keys against a fixed options table, stores
 * each value and clears that property's bit in a mask. It then builds the object through
 * Category's synthetic defaults constructor, which it finds by reflection and caches. toJson
 * writes all seven keys in a fixed order.
 */
package com.brilatix.orderahead.data.entities.category

import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.data.entities.menuitem.MenuItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class CategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Category>() {
  /**
   * Each name's index here is what selectName returns, and it must match the when branches in
   * fromJson; for example, "status" is index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "display_order",
      "display_info", "status", "order_types", "categories", "items")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "displayOrder")

  private val nullableDisplayInfoAdapter: JsonAdapter<DisplayInfo?> =
      moshi.adapter(DisplayInfo::class.java, emptySet(), "displayInfo")

  private val nullableMenuStatusAdapter: JsonAdapter<MenuStatus?> =
      moshi.adapter(MenuStatus::class.java, emptySet(), "status")

  /**
   * Shared by orderTypes and categories. Moshi's built-in object adapter yields maps, lists,
   * strings, doubles, booleans or null.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "orderTypes")

  private val nullableListOfMenuItemAdapter: JsonAdapter<List<MenuItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MenuItem::class.java), emptySet(),
      "menuItems")

  /**
   * Filled on the first fromJson call. Concurrent first calls may each do the lookup before one of
   * them stores it.
   */
  @Volatile
  private var constructorRef: Constructor<Category>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Category").append(')')
  }

  override fun fromJson(reader: JsonReader): Category {
    // Each property read clears its bit so the defaults constructor keeps the parsed value.
    var mask = -1
    var id: String? = null
    var displayOrder: Int? = null
    var displayInfo: DisplayInfo? = null
    var status: MenuStatus? = null
    var orderTypes: Any? = null
    var categories: Any? = null
    var menuItems: List<MenuItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even for a JSON null, so an explicit null and an absent key both
          // end as null.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          displayOrder = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          displayInfo = nullableDisplayInfoAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          status = nullableMenuStatusAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          orderTypes = nullableAnyAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          categories = nullableAnyAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          menuItems = nullableListOfMenuItemAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor takes the seven properties, then the int mask and a marker. A set
    // bit makes it use the declared default instead of the passed argument.
    val localConstructor: Constructor<Category> = this.constructorRef ?:
        Category::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
        DisplayInfo::class.java, MenuStatus::class.java, Any::class.java, Any::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // Example: JSON holding only "id" and "items" clears bits 0 and 6. Those two properties take
    // the parsed values, and the other five take their defaults.
    return localConstructor.newInstance(
      id,
      displayOrder,
      displayInfo,
      status,
      orderTypes,
      categories,
      menuItems,
      mask,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: Category?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nulls go to each property adapter. Whether a null field's name appears in the output depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("display_order")
    nullableIntAdapter.toJson(writer, value.displayOrder)
    writer.name("display_info")
    nullableDisplayInfoAdapter.toJson(writer, value.displayInfo)
    writer.name("status")
    nullableMenuStatusAdapter.toJson(writer, value.status)
    writer.name("order_types")
    nullableAnyAdapter.toJson(writer, value.orderTypes)
    writer.name("categories")
    nullableAnyAdapter.toJson(writer, value.categories)
    writer.name("items")
    nullableListOfMenuItemAdapter.toJson(writer, value.menuItems)
    writer.endObject()
  }
}
