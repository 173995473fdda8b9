/*
 * Converts OrderItem to and from JSON objects with Moshi. fromJson walks the object's keys,
 * decodes each known key with a delegate adapter, and records in a bitmask which keys appeared. It
 * then builds the item through OrderItem's reflective default-argument constructor. toJson writes
 * the same ten keys back in a fixed order. The delegates come from the supplied Moshi instance and
 * are reused on every call, and the constructor found on the first decode is cached.
 */
package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.data.entities.vendor.DisplayInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItem>() {
    /**
     * Key order here sets the indexes selectName returns in fromJson, from 0 for "id" to 9 for
     * "addon_groups". Reordering keys means renumbering both the when branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "order_item_id",
        "parent_ids",
        "display_order",
        "display_info",
        "status",
        "price",
        "quantity",
        "addons",
        "addon_groups")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    /**
     * Shared by parent_ids and addons; list elements are decoded as untyped values.
     */
    private val nullableListOfAnyAdapter: JsonAdapter<List<Any?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java),
            emptySet(), "parentIds")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "displayOrder")

    private val nullableDisplayInfoAdapter: JsonAdapter<DisplayInfo?> =
        moshi.adapter(DisplayInfo::class.java, emptySet(), "displayInfo")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "status")

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "addonGroups")

    /**
     * Holds OrderItem's synthetic constructor after the first lookup. It is volatile so one
     * thread's write is visible to others, though concurrent first decodes may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OrderItem>? = null

    /**
     * Capacity 31 is the exact length of "GeneratedJsonAdapter(OrderItem)": 21 + 9 + 1 characters.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("OrderItem").append(')')
    }

    override fun fromJson(reader: JsonReader): OrderItem {
        var id: Long? = null
        var orderItemId: Long? = null
        var parentIds: List<Any?>? = null
        var displayOrder: Int? = null
        var displayInfo: DisplayInfo? = null
        var status: String? = null
        var price: Int? = null
        var quantity: Int? = null
        var addons: List<Any?>? = null
        var addonGroups: Any? = null
        // Starts with all bits set (-1), and each key read clears its own bit. A bit still set at
        // the end marks an absent key, so the constructor uses OrderItem's default for that
        // parameter. An explicit JSON null still clears the bit and passes null instead of the
        // default.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    orderItemId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    parentIds = nullableListOfAnyAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    displayOrder = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    displayInfo = nullableDisplayInfoAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    price = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    quantity = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    addons = nullableListOfAnyAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    addonGroups = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is the ten property types plus an Int mask and a DefaultConstructorMarker,
        // the shape of Kotlin's synthetic default-argument constructor. It must change whenever
        // OrderItem's properties change, or getDeclaredConstructor throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<OrderItem> = this.constructorRef ?:
        OrderItem::class.java.getDeclaredConstructor(Long::class.javaObjectType,
            Long::class.javaObjectType, List::class.java, Int::class.javaObjectType,
            DisplayInfo::class.java, String::class.java, Int::class.javaObjectType,
            Int::class.javaObjectType, List::class.java, Any::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Example: {"id": 5, "price": 100} clears bits 0 and 6, so mask becomes 0xffffffbe and the
        // other eight parameters take their defaults. The trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            id,
            orderItemId,
            parentIds,
            displayOrder,
            displayInfo,
            status,
            price,
            quantity,
            addons,
            addonGroups,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderItem?) {
        // Null is rejected rather than written; callers that need null output wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is emitted even when its value is null, in which case the delegate calls
        // nullValue(). Whether that pair appears in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("order_item_id")
        nullableLongAdapter.toJson(writer, value.orderItemId)
        writer.name("parent_ids")
        nullableListOfAnyAdapter.toJson(writer, value.parentIds)
        writer.name("display_order")
        nullableIntAdapter.toJson(writer, value.displayOrder)
        writer.name("display_info")
        nullableDisplayInfoAdapter.toJson(writer, value.displayInfo)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("price")
        nullableIntAdapter.toJson(writer, value.price)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value.quantity)
        writer.name("addons")
        nullableListOfAnyAdapter.toJson(writer, value.addons)
        writer.name("addon_groups")
        nullableAnyAdapter.toJson(writer, value.addonGroups)
        writer.endObject()
    }
}
