/*
 * Converts PaymentCardMethodData to and from a JSON object with token and paymentMethod
 * properties. The nested paymentMethod value goes to whichever adapter Moshi resolves for
 * PaymentCardMethod, so its format is defined there. This class only frames the outer object and
 * reads or writes both names in option order.
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentCardMethodDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentCardMethodData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "paymentMethod")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "token")

    /**
     * Resolved once at construction and reused for every read and write, so building this adapter
     * needs Moshi to be able to supply one for PaymentCardMethod.
     */
    private val nullablePaymentCardMethodAdapter: JsonAdapter<PaymentCardMethod?> =
        moshi.adapter(PaymentCardMethod::class.java, emptySet(), "paymentMethod")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PaymentCardMethodData").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentCardMethodData {
        var token: String? = null
        var paymentMethod: PaymentCardMethod? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A missing property stays null and an unknown one is skipped, so {} reads with both
            // fields null.
            when (reader.selectName(options)) {
                0 -> token = nullableStringAdapter.fromJson(reader)
                1 -> paymentMethod = nullablePaymentCardMethodAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentCardMethodData(
            token = token,
            paymentMethod = paymentMethod
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentCardMethodData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.name("paymentMethod")
        nullablePaymentCardMethodAdapter.toJson(writer, value.paymentMethod)
        writer.endObject()
    }
}
