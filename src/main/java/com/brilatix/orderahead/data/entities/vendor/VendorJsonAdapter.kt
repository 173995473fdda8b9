/*
 * Converts a Vendor to and from a JSON object of 32 snake_case keys, handing each value to a
 * nullable adapter obtained from Moshi for its type. fromJson reads keys in any order into locals
 * and clears one bit of a single Int mask per key seen. It then passes the values and the mask to
 * Vendor's default-argument constructor, which is cached after the first reflective lookup. toJson
 * writes every property back in a fixed key order, with nested DisplayInfo, UiEnablements and
 * HoursOfOperation values going through their own adapters. The options list, the when branches,
 * the mask bits and the constructor parameter types all share one positional order.
 */
package com.brilatix.orderahead.data.entities.vendor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VendorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Vendor>() {
    /**
     * Position in this list is both the index selectName returns and the mask bit that gets
     * cleared: menu_ids is 0 and bit 0, hours_of_operation is 31 and bit 31. The 32 keys therefore
     * use every bit of one Int, and any reordering must be mirrored in fromJson and in the
     * constructor lookup.
     */
    private val options = JsonReader.Options.of(
        "menu_ids",
        "company_id",
        "company_uuid",
        "address",
        "directions",
        "tagline",
        "hero_image_url",
        "logo_url",
        "external_id",
        "convenience_fee_percent",
        "display_info",
        "phone",
        "timezone",
        "is_open",
        "latitude",
        "longitude",
        "accepted_order_types",
        "currency",
        "delivery_fee",
        "service_fee_flat",
        "service_fee_percent",
        "delivery_radius",
        "minimum_delivery_amount",
        "tax_rate",
        "tipping_enabled",
        "pickup_availability_interval",
        "delivery_wait_time",
        "pickup_wait_time",
        "pickup_enabled",
        "delivery_enabled",
        "ui_enablements",
        "hours_of_operation"
    )

    /**
     * Shared by menu_ids and accepted_order_types. Types.newParameterizedType builds the
     * List<String> type, which a plain class literal cannot express because generics are erased.
     */
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "menuIds"
    )

    /**
     * Serves every Int? key: company_id, delivery_fee, service_fee_flat, minimum_delivery_amount,
     * and the interval and wait-time keys.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(),
        "companyId"
    )

    /**
     * Serves every String? key, including convenience_fee_percent, service_fee_percent,
     * delivery_radius and tax_rate, which Vendor holds as strings.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "companyUuid"
    )

    /**
     * A nested display_info object is handed to whatever adapter Moshi resolves for DisplayInfo,
     * so its parsing rules live there.
     */
    private val nullableDisplayInfoAdapter = moshi.adapter<DisplayInfo?>(
        DisplayInfo::class.java,
        emptySet(),
        "displayInfo"
    )

    /**
     * Serves is_open, tipping_enabled, pickup_enabled and delivery_enabled; a JSON null becomes
     * null rather than false.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(),
        "isOpen"
    )

    /**
     * Serves latitude and longitude as boxed Double? values.
     */
    private val nullableDoubleAdapter = moshi.adapter<Double?>(
        Double::class.javaObjectType,
        emptySet(),
        "latitude"
    )

    /**
     * Delegates the nested ui_enablements object to the adapter Moshi resolves for UiEnablements.
     */
    private val nullableUiEnablementsAdapter = moshi.adapter<UiEnablements?>(
        UiEnablements::class.java,
        emptySet(),
        "uiEnablements"
    )

    /**
     * Uses a parameterized List<HoursOfOperation> type, needed for the same erasure reason as the
     * string list adapter.
     */
    private val nullableListOfHoursOfOperationAdapter =
        moshi.adapter<List<HoursOfOperation>?>(
            Types.newParameterizedType(List::class.java, HoursOfOperation::class.java),
            emptySet(),
            "hoursOfOperation"
        )

    @Volatile
    private var constructorRef: Constructor<Vendor>? = null

    /**
     * The reader must be positioned at the start of an object. Absent, unknown or repeated keys
     * are all tolerated, and a repeated key keeps its last value because each branch overwrites
     * its local.
     */
    override fun fromJson(
        reader: JsonReader
    ): Vendor {
        // Every local starts null, so an absent key passes null and the mask tells the constructor
        // to replace it with the declared default.
        var menuIds: List<String>? = null
        var companyId: Int? = null
        var companyUuid: String? = null
        var address: String? = null
        var directions: String? = null
        var tagline: String? = null
        var heroImageUrl: String? = null
        var logoUrl: String? = null
        var externalId: String? = null
        var convenienceFeePercent: String? = null
        var displayInfo: DisplayInfo? = null
        var phone: String? = null
        var timezone: String? = null
        var isOpen: Boolean? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var acceptedOrderTypes: List<String>? = null
        var currency: String? = null
        var deliveryFee: Int? = null
        var serviceFeeFlat: Int? = null
        var serviceFeePercent: String? = null
        var deliveryRadius: String? = null
        var minimumDeliveryAmount: Int? = null
        var taxRate: String? = null
        var tippingEnabled: Boolean? = null
        var pickupAvailabilityInterval: Int? = null
        var deliveryWaitTime: Int? = null
        var pickupWaitTime: Int? = null
        var pickupEnabled: Boolean? = null
        var deliveryEnabled: Boolean? = null
        var uiEnablements: UiEnablements? = null
        var hoursOfOperation: List<HoursOfOperation>? = null
        // All 32 bits start set, meaning use the default for each parameter. A found key clears
        // its bit, so its parsed value, even null, is used instead of the default.
        var changedFields0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes a matching name and returns its index; a name not in options
            // yields -1 and stays unread.
            when (reader.selectName(options)) {
                0 -> {
                    menuIds = nullableListOfStringAdapter.fromJson(reader)
                    // Each mask clears one bit: 0xfffffffe is ~1 for bit 0, 0xfffffffd is ~2 for
                    // bit 1, and so on down the list. If only menu_ids and company_id arrive, -1
                    // becomes 0xfffffffc.
                    changedFields0 = changedFields0 and 0xfffffffe.toInt()
                }
                1 -> {
                    companyId = nullableIntAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfffffffd.toInt()
                }
                2 -> {
                    companyUuid = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfffffffb.toInt()
                }
                3 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfffffff7.toInt()
                }
                4 -> {
                    directions = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffffffef.toInt()
                }
                5 -> {
                    tagline = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffffffdf.toInt()
                }
                6 -> {
                    heroImageUrl = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffffffbf.toInt()
                }
                7 -> {
                    logoUrl = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffffff7f.toInt()
                }
                8 -> {
                    externalId = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfffffeff.toInt()
                }
                9 -> {
                    convenienceFeePercent = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfffffdff.toInt()
                }
                10 -> {
                    // A nested display_info object is parsed entirely by its adapter before the
                    // loop reads the next key.
                    displayInfo = nullableDisplayInfoAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfffffbff.toInt()
                }
                11 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    timezone = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffffefff.toInt()
                }
                13 -> {
                    isOpen = nullableBooleanAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffffdfff.toInt()
                }
                14 -> {
                    // latitude and longitude share one Double? adapter and clear bits 14 and 15.
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffffbfff.toInt()
                }
                15 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffff7fff.toInt()
                }
                16 -> {
                    // Same List<String> adapter as menu_ids, clearing bit 16 (0xfffeffff is
                    // ~0x10000).
                    acceptedOrderTypes = nullableListOfStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfffeffff.toInt()
                }
                17 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfffdffff.toInt()
                }
                18 -> {
                    deliveryFee = nullableIntAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfffbffff.toInt()
                }
                19 -> {
                    serviceFeeFlat = nullableIntAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    serviceFeePercent = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffefffff.toInt()
                }
                21 -> {
                    deliveryRadius = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffdfffff.toInt()
                }
                22 -> {
                    minimumDeliveryAmount = nullableIntAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xffbfffff.toInt()
                }
                23 -> {
                    taxRate = nullableStringAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xff7fffff.toInt()
                }
                24 -> {
                    tippingEnabled = nullableBooleanAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfeffffff.toInt()
                }
                25 -> {
                    pickupAvailabilityInterval = nullableIntAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfdffffff.toInt()
                }
                26 -> {
                    deliveryWaitTime = nullableIntAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xfbffffff.toInt()
                }
                27 -> {
                    pickupWaitTime = nullableIntAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    pickupEnabled = nullableBooleanAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xefffffff.toInt()
                }
                29 -> {
                    deliveryEnabled = nullableBooleanAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xdfffffff.toInt()
                }
                30 -> {
                    // Bit 30 (mask 0xbfffffff, which is ~0x40000000) records that ui_enablements
                    // was present.
                    uiEnablements = nullableUiEnablementsAdapter.fromJson(reader)
                    changedFields0 = changedFields0 and 0xbfffffff.toInt()
                }
                31 -> {
                    hoursOfOperation = nullableListOfHoursOfOperationAdapter.fromJson(reader)
                    // Bit 31 is the sign bit, so its mask 0x7fffffff already fits in an Int
                    // without toInt(). With every key present the mask reaches 0 and no defaults
                    // are applied.
                    changedFields0 = changedFields0 and 0x7fffffff
                }
                -1 -> {
                    // An unrecognised key and its whole value, nested objects included, are
                    // discarded, so extra fields don't stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just after this object for the caller.
        reader.endObject()
        // The parameter types must list Vendor's 32 properties in declaration order as boxed
        // classes, with both lists as the erased List class. They are followed by the Int mask and
        // DefaultConstructorMarker, which identify Kotlin's default-argument constructor.
        val constructorRef = constructorRef ?: Vendor::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            DisplayInfo::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            Double::class.javaObjectType,
            Double::class.javaObjectType,
            List::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            UiEnablements::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            // Stored only after a successful lookup; if getDeclaredConstructor throws, the next
            // call simply tries again.
            this.constructorRef = it
        }
        // Arguments mirror the lookup's order, followed by the mask. The trailing null fills the
        // DefaultConstructorMarker slot.
        return constructorRef.newInstance(
            menuIds,
            companyId,
            companyUuid,
            address,
            directions,
            tagline,
            heroImageUrl,
            logoUrl,
            externalId,
            convenienceFeePercent,
            displayInfo,
            phone,
            timezone,
            isOpen,
            latitude,
            longitude,
            acceptedOrderTypes,
            currency,
            deliveryFee,
            serviceFeeFlat,
            serviceFeePercent,
            deliveryRadius,
            minimumDeliveryAmount,
            taxRate,
            tippingEnabled,
            pickupAvailabilityInterval,
            deliveryWaitTime,
            pickupWaitTime,
            pickupEnabled,
            deliveryEnabled,
            uiEnablements,
            hoursOfOperation,
            changedFields0,
            null
        )
    }

    /**
     * Writes value as one JSON object whose key order follows options. A null value is rejected
     * here, so nullable fields must use the nullSafe() wrapper.
     */
    override fun toJson(
        writer: JsonWriter,
        value: Vendor?
    ) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // Every key is written even when its property is null; whether a null entry appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("menu_ids")
        nullableListOfStringAdapter.toJson(writer, value.menuIds)
        writer.name("company_id")
        nullableIntAdapter.toJson(writer, value.companyId)
        writer.name("company_uuid")
        nullableStringAdapter.toJson(writer, value.companyUuid)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value.address)
        writer.name("directions")
        nullableStringAdapter.toJson(writer, value.directions)
        writer.name("tagline")
        nullableStringAdapter.toJson(writer, value.tagline)
        writer.name("hero_image_url")
        nullableStringAdapter.toJson(writer, value.heroImageUrl)
        writer.name("logo_url")
        nullableStringAdapter.toJson(writer, value.logoUrl)
        writer.name("external_id")
        nullableStringAdapter.toJson(writer, value.externalId)
        writer.name("convenience_fee_percent")
        nullableStringAdapter.toJson(writer, value.convenienceFeePercent)
        writer.name("display_info")
        nullableDisplayInfoAdapter.toJson(writer, value.displayInfo)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value.timezone)
        writer.name("is_open")
        nullableBooleanAdapter.toJson(writer, value.isOpen)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("accepted_order_types")
        nullableListOfStringAdapter.toJson(writer, value.acceptedOrderTypes)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value.currency)
        writer.name("delivery_fee")
        nullableIntAdapter.toJson(writer, value.deliveryFee)
        writer.name("service_fee_flat")
        nullableIntAdapter.toJson(writer, value.serviceFeeFlat)
        writer.name("service_fee_percent")
        nullableStringAdapter.toJson(writer, value.serviceFeePercent)
        writer.name("delivery_radius")
        nullableStringAdapter.toJson(writer, value.deliveryRadius)
        writer.name("minimum_delivery_amount")
        nullableIntAdapter.toJson(writer, value.minimumDeliveryAmount)
        writer.name("tax_rate")
        nullableStringAdapter.toJson(writer, value.taxRate)
        writer.name("tipping_enabled")
        nullableBooleanAdapter.toJson(writer, value.tippingEnabled)
        writer.name("pickup_availability_interval")
        nullableIntAdapter.toJson(writer, value.pickupAvailabilityInterval)
        writer.name("delivery_wait_time")
        nullableIntAdapter.toJson(writer, value.deliveryWaitTime)
        writer.name("pickup_wait_time")
        nullableIntAdapter.toJson(writer, value.pickupWaitTime)
        writer.name("pickup_enabled")
        nullableBooleanAdapter.toJson(writer, value.pickupEnabled)
        writer.name("delivery_enabled")
        nullableBooleanAdapter.toJson(writer, value.deliveryEnabled)
        writer.name("ui_enablements")
        nullableUiEnablementsAdapter.toJson(writer, value.uiEnablements)
        writer.name("hours_of_operation")
        nullableListOfHoursOfOperationAdapter.toJson(writer, value.hoursOfOperation)
        writer.endObject()
    }

    /**
     * Capacity 28 equals the length of the finished text, so the builder never grows.
     */
    override fun toString(): String = buildString(
        capacity = 28
    ) {
        append("GeneratedJsonAdapter(").append("Vendor").append(')')
    }
}
