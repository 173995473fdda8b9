/*
 * Converts PaymentCardMethod values to and from JSON objects with Moshi, mapping 38 snake_case
 * keys onto the class's properties. Reading walks the object once. Each key is matched against the
 * options table, and its index picks both the property and the value adapter. The collected values
 * build a PaymentCardMethod at the end. Writing emits every property in one fixed order under the
 * same key names. The four value adapters are fetched once from the Moshi instance given to the
 * constructor and are shared by all fields of their type.
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The adapters are requested in property initialisers, so any failure to obtain one surfaces when
 * this class is constructed rather than on the first read or write.
 */
class PaymentCardMethodJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentCardMethod>() {

    /**
     * Key order matters here: selectName returns a key's position in this list, and the when
     * branches in fromJson assume that position. Inserting a name before "month" would move it to
     * index 15, so month values would land in year. Matching is exact, so a camelCase key such as
     * "createdAt" is not recognised and is skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "token",
        "created_at",
        "updated_at",
        "email",
        "data",
        "storage_state",
        "test",
        "metadata",
        "callback_url",
        "last_four_digits",
        "first_six_digits",
        "card_type",
        "first_name",
        "last_name",
        "month",
        "year",
        "address1",
        "address2",
        "city",
        "state",
        "zip",
        "country",
        "phone_number",
        "company",
        "full_name",
        "eligible_for_card_updater",
        "shipping_address1",
        "shipping_address2",
        "shipping_city",
        "shipping_state",
        "shipping_zip",
        "shipping_country",
        "shipping_phone_number",
        "payment_method_type",
        "errors",
        "fingerprint",
        "verification_value",
        "number"
    )

    /**
     * One String adapter serves all 33 string-valued keys, not only token.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * javaObjectType asks for the boxed Boolean rather than the primitive, so a JSON null reads
     * back as null. This adapter handles both test and eligible_for_card_updater.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "test")

    /**
     * Uses the same boxing for Integer and is shared by month and year. A JSON number with a
     * fractional part, or one outside Int range, makes reading fail rather than being truncated.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "month")

    /**
     * Types.newParameterizedType builds the List<PaymentCardError> type at runtime, because a
     * plain class literal cannot carry the element type. Each element is decoded by whatever
     * adapter Moshi resolves for PaymentCardError.
     */
    private val nullableListOfPaymentCardErrorAdapter:
            JsonAdapter<List<PaymentCardError>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PaymentCardError::class.java
            ), emptySet(), "errors"
        )

    /**
     * Returns a fixed label for logging and debugging. The capacity 39 matches the length of
     * "GeneratedJsonAdapter(PaymentCardMethod)".
     */
    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(")
            append("PaymentCardMethod")
            append(')')
        }
    }

    /**
     * Silences static-analysis warnings about the method's size and length and has no effect at
     * runtime.
     */
    @Suppress("ComplexMethod", "LongMethod")
    override fun fromJson(reader: JsonReader): PaymentCardMethod {
        // Every property starts as null, so a key missing from the input leaves its property null
        // and no key is required. An empty object {} yields a PaymentCardMethod with all
        // properties null.
        var token: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var email: String? = null
        var data: String? = null
        var storageState: String? = null
        var test: Boolean? = null
        var metadata: String? = null
        var callbackUrl: String? = null
        var lastFourDigits: String? = null
        var firstSixDigits: String? = null
        var cardType: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var month: Int? = null
        var year: Int? = null
        var address1: String? = null
        var address2: String? = null
        var city: String? = null
        var state: String? = null
        var zip: String? = null
        var country: String? = null
        var phoneNumber: String? = null
        var company: String? = null
        var fullName: String? = null
        var eligibleForCardUpdater: Boolean? = null
        var shippingAddress1: String? = null
        var shippingAddress2: String? = null
        var shippingCity: String? = null
        var shippingState: String? = null
        var shippingZip: String? = null
        var shippingCountry: String? = null
        var shippingPhoneNumber: String? = null
        var paymentMethodType: String? = null
        var errors: List<PaymentCardError>? = null
        var fingerprint: String? = null
        var verificationValue: String? = null
        var number: String? = null
        // Throws if the next token is not an object, for example a JSON array or a bare null where
        // the object should be.
        reader.beginObject()
        while (reader.hasNext()) {
            // When the name matches an entry of options, selectName consumes it and returns its
            // index. On no match it returns -1 without consuming the name, which is why the -1
            // branch must skip the name before the value. If a key appears twice, the later value
            // overwrites the earlier one. Key order in the input does not matter.
            when (reader.selectName(options)) {
                0 -> token = nullableStringAdapter.fromJson(reader)
                1 -> createdAt = nullableStringAdapter.fromJson(reader)
                2 -> updatedAt = nullableStringAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                4 -> data = nullableStringAdapter.fromJson(reader)
                5 -> storageState = nullableStringAdapter.fromJson(reader)
                6 -> test = nullableBooleanAdapter.fromJson(reader)
                7 -> metadata = nullableStringAdapter.fromJson(reader)
                8 -> callbackUrl = nullableStringAdapter.fromJson(reader)
                9 -> lastFourDigits = nullableStringAdapter.fromJson(reader)
                10 -> firstSixDigits = nullableStringAdapter.fromJson(reader)
                11 -> cardType = nullableStringAdapter.fromJson(reader)
                12 -> firstName = nullableStringAdapter.fromJson(reader)
                13 -> lastName = nullableStringAdapter.fromJson(reader)
                14 -> month = nullableIntAdapter.fromJson(reader)
                15 -> year = nullableIntAdapter.fromJson(reader)
                16 -> address1 = nullableStringAdapter.fromJson(reader)
                17 -> address2 = nullableStringAdapter.fromJson(reader)
                18 -> city = nullableStringAdapter.fromJson(reader)
                19 -> state = nullableStringAdapter.fromJson(reader)
                20 -> zip = nullableStringAdapter.fromJson(reader)
                21 -> country = nullableStringAdapter.fromJson(reader)
                22 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                23 -> company = nullableStringAdapter.fromJson(reader)
                24 -> fullName = nullableStringAdapter.fromJson(reader)
                25 -> eligibleForCardUpdater = nullableBooleanAdapter.fromJson(reader)
                26 -> shippingAddress1 = nullableStringAdapter.fromJson(reader)
                27 -> shippingAddress2 = nullableStringAdapter.fromJson(reader)
                28 -> shippingCity = nullableStringAdapter.fromJson(reader)
                29 -> shippingState = nullableStringAdapter.fromJson(reader)
                30 -> shippingZip = nullableStringAdapter.fromJson(reader)
                31 -> shippingCountry = nullableStringAdapter.fromJson(reader)
                32 -> shippingPhoneNumber = nullableStringAdapter.fromJson(reader)
                33 -> paymentMethodType = nullableStringAdapter.fromJson(reader)
                34 -> errors = nullableListOfPaymentCardErrorAdapter.fromJson(reader)
                35 -> fingerprint = nullableStringAdapter.fromJson(reader)
                36 -> verificationValue = nullableStringAdapter.fromJson(reader)
                37 -> number = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Drops an unknown key together with its whole value, including any nested
                    // object or array, so extra fields in the input do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace and leaves the reader positioned just after this object for
        // the caller.
        reader.endObject()
        // Named arguments make the order here irrelevant, so passing fullName before firstName has
        // no effect. Each value read above is passed through unchanged.
        return PaymentCardMethod(
            token = token,
            createdAt = createdAt,
            updatedAt = updatedAt,
            email = email,
            data = data,
            storageState = storageState,
            test = test,
            metadata = metadata,
            callbackUrl = callbackUrl,
            lastFourDigits = lastFourDigits,
            firstSixDigits = firstSixDigits,
            cardType = cardType,
            fullName = fullName,
            firstName = firstName,
            lastName = lastName,
            month = month,
            year = year,
            address1 = address1,
            address2 = address2,
            city = city,
            state = state,
            zip = zip,
            country = country,
            phoneNumber = phoneNumber,
            company = company,
            eligibleForCardUpdater = eligibleForCardUpdater,
            shippingAddress1 = shippingAddress1,
            shippingAddress2 = shippingAddress2,
            shippingCity = shippingCity,
            shippingState = shippingState,
            shippingZip = shippingZip,
            shippingCountry = shippingCountry,
            shippingPhoneNumber = shippingPhoneNumber,
            paymentMethodType = paymentMethodType,
            errors = errors,
            fingerprint = fingerprint,
            verificationValue = verificationValue,
            number = number,
        )
    }

    /**
     * Writes all 38 keys in the same order as options. Whether a null property appears as JSON
     * null or is dropped together with its name depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: PaymentCardMethod?) {
        // A null top-level value is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name call must be followed by exactly one value write before the next name, or the
        // writer throws. When adding a field, keep its name and toJson lines paired, and add the
        // same key to options and to fromJson so the written object reads back.
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("data")
        nullableStringAdapter.toJson(writer, value.data)
        writer.name("storage_state")
        nullableStringAdapter.toJson(writer, value.storageState)
        writer.name("test")
        nullableBooleanAdapter.toJson(writer, value.test)
        writer.name("metadata")
        nullableStringAdapter.toJson(writer, value.metadata)
        writer.name("callback_url")
        nullableStringAdapter.toJson(writer, value.callbackUrl)
        writer.name("last_four_digits")
        nullableStringAdapter.toJson(writer, value.lastFourDigits)
        writer.name("first_six_digits")
        nullableStringAdapter.toJson(writer, value.firstSixDigits)
        writer.name("card_type")
        nullableStringAdapter.toJson(writer, value.cardType)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("month")
        nullableIntAdapter.toJson(writer, value.month)
        writer.name("year")
        nullableIntAdapter.toJson(writer, value.year)
        writer.name("address1")
        nullableStringAdapter.toJson(writer, value.address1)
        writer.name("address2")
        nullableStringAdapter.toJson(writer, value.address2)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("zip")
        nullableStringAdapter.toJson(writer, value.zip)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("phone_number")
        nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value.company)
        writer.name("full_name")
        nullableStringAdapter.toJson(writer, value.fullName)
        writer.name("eligible_for_card_updater")
        nullableBooleanAdapter.toJson(writer, value.eligibleForCardUpdater)
        writer.name("shipping_address1")
        nullableStringAdapter.toJson(writer, value.shippingAddress1)
        writer.name("shipping_address2")
        nullableStringAdapter.toJson(writer, value.shippingAddress2)
        writer.name("shipping_city")
        nullableStringAdapter.toJson(writer, value.shippingCity)
        writer.name("shipping_state")
        nullableStringAdapter.toJson(writer, value.shippingState)
        writer.name("shipping_zip")
        nullableStringAdapter.toJson(writer, value.shippingZip)
        writer.name("shipping_country")
        nullableStringAdapter.toJson(writer, value.shippingCountry)
        writer.name("shipping_phone_number")
        nullableStringAdapter.toJson(writer, value.shippingPhoneNumber)
        writer.name("payment_method_type")
        nullableStringAdapter.toJson(writer, value.paymentMethodType)
        writer.name("errors")
        // Writes the list through the list adapter, so each element is serialised by Moshi's
        // PaymentCardError adapter. A null list follows the same null handling as the scalar
        // fields.
        nullableListOfPaymentCardErrorAdapter.toJson(writer, value.errors)
        writer.name("fingerprint")
        nullableStringAdapter.toJson(writer, value.fingerprint)
        writer.name("verification_value")
        nullableStringAdapter.toJson(writer, value.verificationValue)
        writer.name("number")
        nullableStringAdapter.toJson(writer, value.number)
        writer.endObject()
    }
}
