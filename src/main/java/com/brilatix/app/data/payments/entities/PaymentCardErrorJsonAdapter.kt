/*
 * Converts PaymentCardError to and from a JSON object with key, message and attribute properties.
 * Reading walks the object once, matches each name against the options table and fills three
 * nullable locals before building the value. Writing emits the three names in that same order. One
 * String adapter from the Moshi instance serves all three properties.
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentCardErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentCardError>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "message", "attribute")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "key")

    /**
     * Capacity 38 is the exact length of the result: 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PaymentCardError").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentCardError {
        var key: String? = null
        var message: String? = null
        var attribute: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option's index, so branches 0 to 2 must follow the order
            // given to Options.of; a missing property stays null, and a repeated name keeps its
            // last value.
            when (reader.selectName(options)) {
                0 -> key = nullableStringAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                2 -> attribute = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentCardError(
            key = key,
            message = message,
            attribute = attribute
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentCardError?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("attribute")
        nullableStringAdapter.toJson(writer, value.attribute)
        writer.endObject()
    }
}
