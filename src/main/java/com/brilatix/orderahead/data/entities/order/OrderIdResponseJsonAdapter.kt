/*
 * Reads and writes OrderIdResponse as a JSON object whose only handled key is data. The nested
 * object is delegated to the OrderIdData adapter taken from moshi, so its own key handling applies
 * inside data. fromJson ignores unknown keys, keeps the last data value, and constructs the result
 * through the reflected default-arguments constructor cached in constructorRef. A mask marks
 * whether data was present. toJson writes data back and throws on a null value.
 */
package com.brilatix.orderahead.data.entities.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderIdResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderIdResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableOrderIdDataAdapter: JsonAdapter<OrderIdData?> =
        moshi.adapter(OrderIdData::class.java, emptySet(), "orderIdData")

    @Volatile
    private var constructorRef: Constructor<OrderIdResponse>? = null

    /**
     * 37 is the exact length: 21 characters of prefix, 15 of the class name and one parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("OrderIdResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): OrderIdResponse {
        var orderIdData: OrderIdData? = null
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
                    orderIdData = nullableOrderIdDataAdapter.fromJson(reader)
                    // Clearing bit 0 (mask -1 becomes -2) makes the constructor use the parsed
                    // orderIdData instead of its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Parameter types must match the constructor's declaration in order: the field type, the
        // Int mask, then the marker type.
        val localConstructor: Constructor<OrderIdResponse> = this.constructorRef
            ?: OrderIdResponse::class.java.getDeclaredConstructor(
                OrderIdData::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            orderIdData,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderIdResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("data")
            nullableOrderIdDataAdapter.toJson(writer, value.orderIdData)
            writer.endObject()
        }
    }
}
