/*
 * Converts OrderItemsData to and from JSON with Moshi, one level above the item adapter. fromJson
 * matches seven keys and decodes each with a delegate, with items going through a list adapter for
 * OrderItem. It tracks the keys it has seen in mask0 and creates the object through its cached
 * default-argument constructor. toJson writes all seven keys in the same order.
 */
package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.data.entities.vendor.Vendor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderItemsDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItemsData>() {
    /**
     * The indexes 0 to 6 returned by selectName follow this order and choose both the when branch
     * and the mask0 bit to clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order_id",
        "type",
        "status",
        "count",
        "total_summary",
        "vendor",
        "items")

    /**
     * Used for order_id, type and status alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "orderId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "count")

    private val nullableTotalSummaryAdapter: JsonAdapter<TotalSummary?> =
        moshi.adapter(TotalSummary::class.java, emptySet(), "totalSummary")

    private val nullableVendorAdapter: JsonAdapter<Vendor?> = moshi.adapter(Vendor::class.java,
        emptySet(), "vendor")

    /**
     * Each element is decoded by the adapter the Moshi instance provides for OrderItem. A JSON
     * null gives a null list rather than an empty one.
     */
    private val nullableListOfOrderItemAdapter: JsonAdapter<List<OrderItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OrderItem::class.java), emptySet(),
            "items")

    @Volatile
    private var constructorRef: Constructor<OrderItemsData>? = null

    /**
     * 36 is the exact length of "GeneratedJsonAdapter(OrderItemsData)": 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OrderItemsData").append(')')
    }

    override fun fromJson(reader: JsonReader): OrderItemsData {
        var orderId: String? = null
        var type: String? = null
        var status: String? = null
        var count: Int? = null
        var totalSummary: TotalSummary? = null
        var vendor: Vendor? = null
        var items: List<OrderItem>? = null
        // -1 has all 32 bits set, and only bits 0 to 6 are cleared, one per key seen. Because
        // every OrderItemsData default is null, an absent key and an explicit null both end up as
        // null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    totalSummary = nullableTotalSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    vendor = nullableVendorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    items = nullableListOfOrderItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is seven property types plus the Int mask and DefaultConstructorMarker. It
        // must follow OrderItemsData's constructor, or getDeclaredConstructor throws
        // NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<OrderItemsData> = this.constructorRef ?:
        OrderItemsData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaObjectType, TotalSummary::class.java, Vendor::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Example: {"status": "open", "count": 2} clears bits 2 and 3, giving mask0 = 0xfffffff3,
        // so the other five properties take their null defaults.
        return localConstructor.newInstance(
            orderId,
            type,
            status,
            count,
            totalSummary,
            vendor,
            items,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderItemsData?) {
        // Throws instead of writing null; wrap the adapter with nullSafe() to allow nullable
        // values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order, and null properties reach the writer as nullValue()
        // calls.
        writer.beginObject()
        writer.name("order_id")
        nullableStringAdapter.toJson(writer, value.orderId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("total_summary")
        nullableTotalSummaryAdapter.toJson(writer, value.totalSummary)
        writer.name("vendor")
        nullableVendorAdapter.toJson(writer, value.vendor)
        writer.name("items")
        nullableListOfOrderItemAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
