/*
 * Converts Payment to and from a JSON object with 24 snake_case keys. fromJson reads each key
 * through one of four delegate adapters chosen by type, tracks in mask0 which defaultable fields
 * appeared, and requires id. It then builds the object through Payment's synthetic defaults
 * constructor, cached in constructorRef after the first reflective lookup. toJson writes the same
 * 24 keys in option order; the constructor's 25th value, a Boolean, is neither read nor written
 * here.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentJsonAdapter(moshi: Moshi) : JsonAdapter<Payment>() {
    /**
     * This order fixes the index selectName returns: index n is the when branch and, for fields
     * that track defaults, the mask bit n that branch clears. Adding a key means updating options,
     * the branch, the constructor signature, the argument list and toJson together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "user_id",
            "payment_method_type",
            "payment_method_stripe_source_id",
            "payment_method_tokenization_method",
            "payment_method_name",
            "payment_method_address_city",
            "payment_method_address_country",
            "payment_method_address_line1",
            "payment_method_address_line2",
            "payment_method_address_state",
            "payment_method_address_zip",
            "payment_method_country",
            "card_brand",
            "card_cvc_check",
            "card_last_four",
            "card_exp_month",
            "card_exp_year",
            "card_id",
            "payment_gateway_id",
            "payment_token",
            "created_at",
            "updated_at",
            "deleted_at")

    /**
     * Primitive Long for id, the only non-nullable field; each nullable adapter below is shared by
     * every field of its type.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(),
            "id")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(),
            "userId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(),
            "paymentMethodType")

    /**
     * Used for payment_method_stripe_source_id and payment_gateway_id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(),
            "paymentMethodStripeSourceId")

    /**
     * Volatile so a constructor cached by one thread is visible to others; racing first calls may
     * each repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Payment>? = null

    override fun toString(): String {
        // Capacity 29 is the exact length of GeneratedJsonAdapter(Payment).
        return StringBuilder(29)
                .append("GeneratedJsonAdapter(").append("Payment").append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): Payment? {
        // id starts as null only so that its absence can be detected; the constructor call below
        // rejects a missing id.
        var id: Long? = null
        var userId: Long? = null
        var paymentMethodType: String? = null
        var paymentMethodStripeSourceId: Int? = null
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
        var cardCvcCheck: String? = null
        var cardLastFour: String? = null
        var cardExpMonth: String? = null
        var cardExpYear: String? = null
        var cardId: String? = null
        var paymentGatewayId: Int? = null
        var paymentToken: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        reader.beginObject()
        // All 32 bits are set at the start, and a set bit tells the constructor to use that
        // parameter's default. Branches 2, 4 through 18 and 20 through 23 clear bit n when key n
        // is read; bit 24, for the Boolean, is never cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped name then value; a repeated known key simply
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id fails here with unexpectedNull, naming the property and
                    // the JSON key, which are the same string.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                            "id",
                            reader)
                }
                1 -> {
                    // No mask bit is cleared for user_id, so its value goes straight into its
                    // constructor position, and a missing key passes null.
                    userId = nullableLongAdapter.fromJson(reader)
                }
                2 -> {
                    paymentMethodType = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffb clears bit 2, matching option index 2.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // Like user_id, this clears no mask bit.
                    paymentMethodStripeSourceId = nullableIntAdapter.fromJson(reader)
                }
                4 -> {
                    paymentMethodTokenizationMethod = nullableStringAdapter.fromJson(reader)
                    // Clears bit 4 (0xffffffef); bit 3 stays set because branch 3 clears nothing.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    paymentMethodName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    paymentMethodAddressCity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    paymentMethodAddressCountry = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    paymentMethodAddressLine1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    paymentMethodAddressLine2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    paymentMethodAddressState = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    paymentMethodAddressZip = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    paymentMethodCountry = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    cardBrand = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    cardCvcCheck = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    cardLastFour = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    cardExpMonth = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    cardExpYear = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    cardId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    // Clears no mask bit, like user_id and payment_method_stripe_source_id.
                    paymentGatewayId = nullableIntAdapter.fromJson(reader)
                }
                20 -> {
                    paymentToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    deletedAt = nullableStringAdapter.fromJson(reader)
                    // Highest cleared bit, 23 (0xff7fffff).
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<Payment>? = this.constructorRef
        if (localConstructor == null) {
            // The parameter list is the 25 property types in declaration order, then the int mask
            // and the marker. Any mismatch with Payment's declared types, such as primitive Long
            // for id, makes getDeclaredConstructor throw NoSuchMethodException.
            localConstructor = Payment::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Long::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // Example: a body with only id and card_brand leaves mask0 as 0xffffdfff, with only bit 13
        // clear, so every other defaultable field takes its default. A body without id throws
        // missingProperty only after the whole object has been consumed.
        val `result` = localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                userId,
                paymentMethodType,
                paymentMethodStripeSourceId,
                paymentMethodTokenizationMethod,
                paymentMethodName,
                paymentMethodAddressCity,
                paymentMethodAddressCountry,
                paymentMethodAddressLine1,
                paymentMethodAddressLine2,
                paymentMethodAddressState,
                paymentMethodAddressZip,
                paymentMethodCountry,
                cardBrand,
                cardCvcCheck,
                cardLastFour,
                cardExpMonth,
                cardExpYear,
                cardId,
                paymentGatewayId,
                paymentToken,
                createdAt,
                updatedAt,
                deletedAt,
                null,
                mask0,
                null)
        return result
    }

    override fun toJson(writer: JsonWriter, value: Payment?) {
        // A null Payment is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // id is always written; for the nullable fields, whether a null value's key appears
        // depends on the writer's serializeNulls setting.
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("user_id")
        nullableLongAdapter.toJson(writer, value.userId)
        writer.name("payment_method_type")
        nullableStringAdapter.toJson(writer, value.paymentMethodType)
        writer.name("payment_method_stripe_source_id")
        nullableIntAdapter.toJson(writer, value.paymentMethodStripeSourceId)
        writer.name("payment_method_tokenization_method")
        nullableStringAdapter.toJson(writer, value.paymentMethodTokenizationMethod)
        writer.name("payment_method_name")
        nullableStringAdapter.toJson(writer, value.paymentMethodName)
        writer.name("payment_method_address_city")
        nullableStringAdapter.toJson(writer, value.paymentMethodAddressCity)
        writer.name("payment_method_address_country")
        nullableStringAdapter.toJson(writer, value.paymentMethodAddressCountry)
        writer.name("payment_method_address_line1")
        nullableStringAdapter.toJson(writer, value.paymentMethodAddressLine1)
        writer.name("payment_method_address_line2")
        nullableStringAdapter.toJson(writer, value.paymentMethodAddressLine2)
        writer.name("payment_method_address_state")
        nullableStringAdapter.toJson(writer, value.paymentMethodAddressState)
        writer.name("payment_method_address_zip")
        nullableStringAdapter.toJson(writer, value.paymentMethodAddressZip)
        writer.name("payment_method_country")
        nullableStringAdapter.toJson(writer, value.paymentMethodCountry)
        writer.name("card_brand")
        nullableStringAdapter.toJson(writer, value.cardBrand)
        writer.name("card_cvc_check")
        nullableStringAdapter.toJson(writer, value.cardCvcCheck)
        writer.name("card_last_four")
        nullableStringAdapter.toJson(writer, value.cardLastFour)
        writer.name("card_exp_month")
        nullableStringAdapter.toJson(writer, value.cardExpMonth)
        writer.name("card_exp_year")
        nullableStringAdapter.toJson(writer, value.cardExpYear)
        writer.name("card_id")
        nullableStringAdapter.toJson(writer, value.cardId)
        writer.name("payment_gateway_id")
        nullableIntAdapter.toJson(writer, value.paymentGatewayId)
        writer.name("payment_token")
        nullableStringAdapter.toJson(writer, value.paymentToken)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.endObject()
    }
}
