/*
 * Converts Operation to and from a JSON object with the keys op, finvalue, fincurrency and vendor.
 * fromJson matches each key against options and reads its value through a delegate adapter for
 * that type. It records in a bitmask which keys appeared, then builds the object through
 * Operation's synthetic defaults constructor, which is looked up once and cached in
 * constructorRef. toJson writes all four keys in the same order through the same delegates.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OperationJsonAdapter(moshi: Moshi) : JsonAdapter<Operation>() {
    /**
     * Option index n is also the when branch in fromJson and the mask bit that branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("op",
            "finvalue",
            "fincurrency",
            "vendor")

    /**
     * Shared by both Int fields, op and finvalue.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(),
            "op")

    private val nullableCurrencyAdapter: JsonAdapter<Currency?> = moshi.adapter(Currency::class.java,
            emptySet(),
            "finCurrency")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(),
            "vendor")

    /**
     * Volatile so a constructor cached by one thread is seen by others; concurrent first calls may
     * each do the lookup and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Operation>? = null

    override fun toString(): String {
        return StringBuilder(31)
                .append("GeneratedJsonAdapter(").append("Operation").append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): Operation? {
        var op: Int? = null
        var finValue: Int? = null
        var finCurrency: Currency? = null
        var vendor: String? = null
        reader.beginObject()
        // All bits start set, which means "use the default"; reading a key clears its bit, so a
        // key present with null yields null, while an absent key yields the declared default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    op = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    finValue = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    finCurrency = nullableCurrencyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    vendor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<Operation>? = this.constructorRef
        if (localConstructor == null) {
            // Kotlin's synthetic defaults constructor takes the four properties, then the int
            // mask, then a marker argument that is passed as null.
            localConstructor = Operation::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Currency::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // Example: {"op":5,"vendor":"x"} leaves mask0 as 0xFFFFFFF6, so finValue and finCurrency
        // take their defaults.
        val result = localConstructor.newInstance(
                op,
                finValue,
                finCurrency,
                vendor,
                mask0,
                null)
        return result
    }

    override fun toJson(writer: JsonWriter, value: Operation?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("op")
        nullableIntAdapter.toJson(writer, value.op)
        writer.name("finvalue")
        nullableIntAdapter.toJson(writer, value.finValue)
        writer.name("fincurrency")
        nullableCurrencyAdapter.toJson(writer, value.finCurrency)
        writer.name("vendor")
        nullableStringAdapter.toJson(writer, value.vendor)
        writer.endObject()
    }
}
