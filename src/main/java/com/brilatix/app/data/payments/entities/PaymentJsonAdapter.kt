/*
 * Converts a JSON object with snake_case keys to and from a Payment, mapping twenty-four keys in a
 * fixed order. Reading matches each key to its index in options, keeps the value in a local
 * variable, and records in mask0 which defaultable parameters were present. It then builds the
 * Payment in one step through a constructor found by reflection and cached in constructorRef.
 * Writing emits the same twenty-four keys from the Payment's properties. Both directions share
 * four value adapters, which are looked up once from the Moshi instance.
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * moshi is only used to look up the value adapters while the properties initialize. It is not a
 * property, so the adapter keeps no reference to it afterwards.
 */
class PaymentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Payment>() {

    /**
     * selectName returns a name's position in this list, and the when branches in fromJson are
     * keyed on those positions. Inserting or reordering a name therefore shifts every case after
     * it. toJson writes its names as literals and does not read this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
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
        "deleted_at"
    )

    /**
     * Non-null adapter used only for id. The last argument is the property name that Moshi puts
     * into error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * The boxed Long type lets a JSON null come back as null instead of failing. Only userId uses
     * this adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "userId")

    /**
     * All twenty string fields share this adapter, so a JSON null in any of them yields null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "paymentMethodType")

    /**
     * Shared by the two Int fields, paymentMethodStripeSourceId and paymentGatewayId.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "paymentMethodStripeSourceId")

    @Volatile
    private var constructorRef: Constructor<Payment>? = null

    /**
     * Reads one object. A key that appears twice overwrites the earlier value, and keys not in
     * options are discarded.
     */
    override fun fromJson(reader: JsonReader): Payment {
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

        // Starts with every bit set (-1), one bit per constructor parameter by position. A bit
        // that is still set tells Kotlin's default-argument constructor to use that parameter's
        // declared default. So a key absent from the JSON gets the default, while a key present
        // with a JSON null clears its bit and passes null explicitly.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys need both calls: skipName drops the key and skipValue drops its
                    // whole value, including nested objects or arrays.
                    reader.skipValue()
                }
                // An explicit JSON null for id fails here. A missing id is caught later, when the
                // constructor arguments are built.
                0 -> {
                    id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                // Cases 1, 3 and 19 assign their value but leave mask0 unchanged, so bits 1, 3 and
                // 19 stay set.
                1 -> userId = nullableLongAdapter.fromJson(reader)
                2 -> {
                    paymentMethodType = nullableStringAdapter.fromJson(reader)
                    // 4294967291 is 2^32 − 5. toInt() wraps it to −5, which is all ones except bit
                    // 2 (value 4). Starting from −1, mask0 becomes −5, marking parameter 2,
                    // paymentMethodType, as supplied.
                    mask0 = mask0 and 4294967291L.toInt()
                }
                3 -> paymentMethodStripeSourceId = nullableIntAdapter.fromJson(reader)
                4 -> {
                    paymentMethodTokenizationMethod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967279L.toInt()
                }
                5 -> {
                    paymentMethodName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967263L.toInt()
                }
                6 -> {
                    paymentMethodAddressCity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967231L.toInt()
                }
                7 -> {
                    paymentMethodAddressCountry = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967167L.toInt()
                }
                8 -> {
                    paymentMethodAddressLine1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967039L.toInt()
                }
                9 -> {
                    paymentMethodAddressLine2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294966783L.toInt()
                }
                10 -> {
                    paymentMethodAddressState = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294966271L.toInt()
                }
                11 -> {
                    paymentMethodAddressZip = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294965247L.toInt()
                }
                12 -> {
                    paymentMethodCountry = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294963199L.toInt()
                }
                13 -> {
                    cardBrand = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294959103L.toInt()
                }
                14 -> {
                    cardCvcCheck = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294950911L.toInt()
                }
                15 -> {
                    cardLastFour = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294934527L.toInt()
                }
                16 -> {
                    cardExpMonth = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294901759L.toInt()
                }
                17 -> {
                    cardExpYear = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294836223L.toInt()
                }
                18 -> {
                    cardId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294705151L.toInt()
                }
                19 -> paymentGatewayId = nullableIntAdapter.fromJson(reader)
                20 -> {
                    paymentToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4293918719L.toInt()
                }
                21 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4292870143L.toInt()
                }
                22 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4290772991L.toInt()
                }
                23 -> {
                    deletedAt = nullableStringAdapter.fromJson(reader)
                    // 4286578687 is 2^32 − 1 − 2^23, so this clears bit 23, which matches
                    // deletedAt at parameter index 23. Each earlier constant follows the same rule
                    // for its own index.
                    mask0 = mask0 and 4286578687L.toInt()
                }
            }
        }
        // endObject is only reached after hasNext turns false, so every name in the object has
        // been consumed before the Payment is built.
        reader.endObject()
        // The lookup signature has the twenty-four field types in JSON order, then a Boolean slot,
        // the primitive int mask and the marker type. This is the shape of Kotlin's synthetic
        // default-argument constructor. Any change to Payment's parameter types or order must be
        // mirrored here and in newInstance, or getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor: Constructor<Payment> = constructorRef ?:
        Payment::class.java.getDeclaredConstructor(Long::class.java,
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
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Arguments follow the same order as the lookup. A missing id throws missingProperty here.
        // The Boolean slot is passed null, and since bit 24 of mask0 is never cleared, that
        // parameter is left to the constructor's default. The marker argument is always null.
        return localConstructor.newInstance(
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
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Writes every one of the twenty-four names in options order. The Boolean slot used by
     * fromJson has no key and is not written.
     */
    override fun toJson(writer: JsonWriter, value: Payment?) {
        // A null Payment is rejected rather than written as JSON null. Wrapping the adapter with
        // nullSafe() handles null before this method is called.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // id goes through the non-null Long adapter. Each other property goes through its nullable
        // adapter, so a null property value is passed on to the writer as null.
        writer.beginObject()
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

    /**
     * The capacity 29 is exactly the length of the resulting text "GeneratedJsonAdapter(Payment)",
     * so the builder never grows.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Payment").append(')')
    }
}
