/*
 * Reads and writes PaymentAddCard as a flat JSON object of fifteen string fields. fromJson walks
 * the object's keys, sends each value to a local through its index in the options table, and
 * builds the data class at the end. toJson writes every key in one fixed order. Both directions
 * share a single String adapter taken from the Moshi instance. Neither direction accepts a
 * top-level null, so callers that need one wrap this adapter with nullSafe().
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentAddCardJsonAdapter(moshi: Moshi): JsonAdapter<PaymentAddCard>() {

    /**
     * The position of each key here is the index that selectName returns and that the when
     * branches in fromJson match on, so both lists must keep the same order. For example,
     * card_brand is index 11 and lands in cardBrand.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("payment_method_type",
            "payment_token", "payment_method_tokenization_method", "payment_method_name",
            "payment_method_address_city", "payment_method_address_country",
            "payment_method_address_line1", "payment_method_address_line2",
            "payment_method_address_state", "payment_method_address_zip",
            "payment_method_country", "card_brand", "card_last_four", "card_exp_month",
            "card_exp_year")

    /**
     * One adapter serves all fifteen fields. Moshi's built-in String adapter reads a JSON null as
     * null, which is why every local and property stays nullable.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "paymentMethodType")

    override fun toString(): String {
        // A capacity of 36 is the exact length of GeneratedJsonAdapter(PaymentAddCard): 21 + 14 +
        // 1 characters, so the builder never has to grow.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(").append("PaymentAddCard").append(')')
        return sb.toString()
    }


    override fun fromJson(reader: JsonReader): PaymentAddCard? {
        reader.beginObject()
        // Each field starts as null, so an absent key, or an empty object {}, yields null for that
        // property rather than an error.
        var paymentMethodType: String? = null
        var paymentToken: String? = null
        var paymentMethodTokenizationMethod: String? = null
        var paymentMethodName: String? = null
        var paymentMethodAddressCity: String? = null
        var paymentMethodAddressCountry: String? = null
        var paymentMethodAddressLine1: String? = null
        var paymentMethodAddressLine2: String? = null
        var paymentMethodAddressState: String? = null
        var paymentMethodAddressZip: String? = null
        var paymentMethodCountry: String? = null
        var cardBrand: String? = null
        var cardLastFour: String? = null
        var cardExpMonth: String? = null
        var cardExpYear: String? = null

        while (reader.hasNext()) {
            // A key that appears twice overwrites its earlier value, so the last occurrence wins.
            // An object or array value makes the String adapter throw, which aborts the whole
            // read.
            when (reader.selectName(this.options)) {
                0 -> paymentMethodType = this.nullableStringAdapter.fromJson(reader)
                1 -> paymentToken = this.nullableStringAdapter.fromJson(reader)
                2 -> paymentMethodTokenizationMethod = this.nullableStringAdapter.fromJson(reader)
                3 -> paymentMethodName = this.nullableStringAdapter.fromJson(reader)
                4 -> paymentMethodAddressCity = this.nullableStringAdapter.fromJson(reader)
                5 -> paymentMethodAddressCountry = this.nullableStringAdapter.fromJson(reader)
                6 -> paymentMethodAddressLine1 = this.nullableStringAdapter.fromJson(reader)
                7 -> paymentMethodAddressLine2 = this.nullableStringAdapter.fromJson(reader)
                8 -> paymentMethodAddressState = this.nullableStringAdapter.fromJson(reader)
                9 -> paymentMethodAddressZip = this.nullableStringAdapter.fromJson(reader)
                10 -> paymentMethodCountry = this.nullableStringAdapter.fromJson(reader)
                11 -> cardBrand = this.nullableStringAdapter.fromJson(reader)
                12 -> cardLastFour = this.nullableStringAdapter.fromJson(reader)
                13 -> cardExpMonth = this.nullableStringAdapter.fromJson(reader)
                14 -> cardExpYear = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown key. Both the name and
                    // its value, including any nested structure, must be skipped to keep the
                    // reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // No field is required, so building the record here cannot fail because data is missing.
        return PaymentAddCard(
            paymentMethodType = paymentMethodType,
            paymentToken = paymentToken,
            paymentMethodTokenizationMethod = paymentMethodTokenizationMethod,
            paymentMethodName = paymentMethodName,
            paymentMethodAddressCity = paymentMethodAddressCity,
            paymentMethodAddressCountry = paymentMethodAddressCountry,
            paymentMethodAddressLine1 = paymentMethodAddressLine1,
            paymentMethodAddressLine2 = paymentMethodAddressLine2,
            paymentMethodAddressState = paymentMethodAddressState,
            paymentMethodAddressZip = paymentMethodAddressZip,
            paymentMethodCountry = paymentMethodCountry,
            cardBrand = cardBrand,
            cardLastFour = cardLastFour,
            cardExpMonth = cardExpMonth,
            cardExpYear = cardExpYear
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentAddCard?) {
        // Null is rejected rather than written as JSON null. Wrapping the adapter with nullSafe()
        // handles null before this method is called.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as the options table. A null property goes through
        // the String adapter as JSON null, and with Moshi's default writer settings that key is
        // left out unless serializeNulls is on.
        writer.name("payment_method_type")
        this.nullableStringAdapter.toJson(writer, value.paymentMethodType)
        writer.name("payment_token")
        this.nullableStringAdapter.toJson(writer, value.paymentToken)
        writer.name("payment_method_tokenization_method")
        this.nullableStringAdapter.toJson(writer, value.paymentMethodTokenizationMethod)
        writer.name("payment_method_name")
        this.nullableStringAdapter.toJson(writer, value.paymentMethodName)
        writer.name("payment_method_address_city")
        this.nullableStringAdapter.toJson(writer, value.paymentMethodAddressCity)
        writer.name("payment_method_address_country")
        this.nullableStringAdapter.toJson(writer, value.paymentMethodAddressCountry)
        writer.name("payment_method_address_line1")
        this.nullableStringAdapter.toJson(writer, value.paymentMethodAddressLine1)
        writer.name("payment_method_address_line2")
        this.nullableStringAdapter.toJson(writer, value.paymentMethodAddressLine2)
        writer.name("payment_method_address_state")
        this.nullableStringAdapter.toJson(writer, value.paymentMethodAddressState)
        writer.name("payment_method_address_zip")
        this.nullableStringAdapter.toJson(writer, value.paymentMethodAddressZip)
        writer.name("payment_method_country")
        this.nullableStringAdapter.toJson(writer, value.paymentMethodCountry)
        writer.name("card_brand")
        this.nullableStringAdapter.toJson(writer, value.cardBrand)
        writer.name("card_last_four")
        this.nullableStringAdapter.toJson(writer, value.cardLastFour)
        writer.name("card_exp_month")
        this.nullableStringAdapter.toJson(writer, value.cardExpMonth)
        writer.name("card_exp_year")
        this.nullableStringAdapter.toJson(writer, value.cardExpYear)
        writer.endObject()
    }
}
