/*
 * Reads and writes OrderIdData as a JSON object with the single key order_id. fromJson scans the
 * object, keeps the last order_id value it meets and skips every other key. It then builds the
 * instance through the class's default-arguments constructor, which is looked up by reflection on
 * first use and cached in constructorRef. A bit mask passed along tells that constructor which
 * parameters were missing from the JSON. toJson writes the same key back and throws on a null
 * value.
 */
package com.brilatix.orderahead.data.entities.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderIdDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderIdData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("order_id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "orderId")

    @Volatile
    private var constructorRef: Constructor<OrderIdData>? = null

    /**
     * Capacity 33 fits the text exactly: 21 characters of prefix, 11 of the class name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("OrderIdData").append(')')
    }

    override fun fromJson(reader: JsonReader): OrderIdData {
        var orderId: String? = null
        // A set bit tells the default constructor to use the parameter's default value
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
                    // Clearing bit 0 turns -1 into -2, so the constructor keeps the read value,
                    // even a JSON null. If the key never appears, bit 0 stays set and orderId
                    // falls back to its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // @Volatile lets a constructor cached by one thread be seen by others; until then each
        // call repeats the lookup.
        val localConstructor: Constructor<OrderIdData> = this.constructorRef
            ?: OrderIdData::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            orderId,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderIdData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("order_id")
            nullableStringAdapter.toJson(writer, value.orderId)
            writer.endObject()
        }
    }
}
