/*
 * Turns one JSON object into an EventPost and back, pairing 49 snake_case keys with the same
 * number of constructor parameters in one fixed order. Reading looks up each key's position in
 * options and decodes its value with one of six shared nullable delegate adapters. It then clears
 * that position's bit in mask0 or mask1, and it skips unknown keys. The filled locals and both
 * masks go to a reflected constructor, found once and cached in constructorRef, which uses Kotlin
 * default values wherever a bit is still set. Writing emits the same keys in the same order from
 * the object's properties.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [EventPost].
 */
class EventPostJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventPost>() {
    /**
     * The position of a name in this list is what selectName returns, and it must match both the
     * when branches in fromJson and the parameter order of the reflected constructor. Inserting a
     * key in the middle shifts every later index and mask bit. For example, "url" is index 31, the
     * last bit of mask0, and "rsvp_enabled" is index 32, the first bit of mask1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "title", "subtitle",
        "description", "image_url", "address_1", "address_2", "city", "state", "zipcode",
        "postal_code", "street_number", "route", "locality", "administrative_area_1",
        "administrative_area_2", "country", "country_code", "formatted_address", "place_id",
        "currency_type", "slug", "locale", "phone_number", "start_at", "end_at", "latitude",
        "longitude", "user_count", "user_rating", "url", "rsvp_enabled", "price", "capacity",
        "directions", "cta_url", "cta_label", "company_id", "company_uuid", "company_name",
        "remind_at", "display_at", "display_end", "created_at", "updated_at", "deleted_at",
        "is_published", "attendants")

    /**
     * Uses the boxed java.lang.Long type so that a null can be held. The same instance serves both
     * id and company_id.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    /**
     * One adapter serves every String field. The last argument names the first property it was
     * requested for and does not limit where it is reused.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    /**
     * Shared by latitude and longitude.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "latitude")

    /**
     * Shared by user_count and capacity.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "userCount")

    /**
     * Shared by user_rating, rsvp_enabled and is_published.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "userRating")

    /**
     * Built with Types.newParameterizedType because a List class alone carries no element type at
     * runtime. Moshi needs the full List<String> type to choose a String element adapter.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "attendants")

    @Volatile
    private var constructorRef: Constructor<EventPost>? = null

    /**
     * The capacity of 31 is exactly the length of the result: 21 characters for the prefix with
     * its opening parenthesis, 9 for EventPost and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("EventPost").append(')')
    }

    /**
     * Expects the reader at the start of a JSON object and consumes it through its closing brace;
     * any other value makes beginObject throw. A field whose key never appears keeps its null
     * local and its mask bit set, so the constructor falls back to that property's default. A key
     * present with a JSON null clears the bit and passes null, which overrides the default. A
     * repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): EventPost {
        var id: Long? = null
        var uuid: String? = null
        var title: String? = null
        var subtitle: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var address1: String? = null
        var address2: String? = null
        var city: String? = null
        var state: String? = null
        var zipcode: String? = null
        var postalCode: String? = null
        var streetNumber: String? = null
        var route: String? = null
        var locality: String? = null
        var administrativeArea1: String? = null
        var administrativeArea2: String? = null
        var country: String? = null
        var countryCode: String? = null
        var formattedAddress: String? = null
        var placeId: String? = null
        var currencyType: String? = null
        var slug: String? = null
        var locale: String? = null
        var phoneNumber: String? = null
        var startAt: String? = null
        var endAt: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var userCount: Int? = null
        var userRating: Boolean? = null
        var url: String? = null
        var rsvpEnabled: Boolean? = null
        var price: String? = null
        var capacity: Int? = null
        var directions: String? = null
        var ctaUrl: String? = null
        var ctaLabel: String? = null
        var companyId: Long? = null
        var companyUuid: String? = null
        var companyName: String? = null
        var remindAt: String? = null
        var displayAt: String? = null
        var displayEnd: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        var isPublished: Boolean? = null
        var attendants: List<String>? = null
        // Both masks start with all 32 bits set, meaning that every parameter uses its default.
        // Bit n of mask0 covers parameter n, and bit n of mask1 covers parameter 32 + n. For an
        // object holding only "title" and "url", mask0 ends as 0x7ffffffb, with bits 2 and 31
        // cleared, and mask1 stays -1.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = nullableLongAdapter.fromJson(reader)
                }
                1 -> {
                    // uuid
                    uuid = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffd has every bit set except bit 1, so ANDing marks parameter 1 as
                    // supplied and leaves all other bits alone.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // title
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // subtitle
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // description
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // imageUrl
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // address1
                    address1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // address2
                    address2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // city
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    // state
                    state = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    // zipcode
                    zipcode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    // postalCode
                    postalCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    // streetNumber
                    streetNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    // route
                    route = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    // locality
                    locality = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    // administrativeArea1
                    administrativeArea1 = nullableStringAdapter.fromJson(reader)
                    // Each successive key moves the single cleared bit one place left, so index 15
                    // gives 0xffff7fff.
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    // administrativeArea2
                    administrativeArea2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    // country
                    country = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    // countryCode
                    countryCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    // formattedAddress
                    formattedAddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    // placeId
                    placeId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    // currencyType
                    currencyType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    // slug
                    slug = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    // locale
                    locale = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    // phoneNumber
                    phoneNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    // startAt
                    startAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    // endAt
                    endAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    // latitude
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    // longitude
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    // userCount
                    userCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    // userRating
                    userRating = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    // url
                    url = nullableStringAdapter.fromJson(reader)
                    // Bit 31 is the sign bit, so a mask with only that bit cleared is a positive
                    // Int literal. It therefore needs no toInt() conversion, unlike the others.
                    mask0 = mask0 and 0x7fffffff
                }
                32 -> {
                    // rsvpEnabled
                    rsvpEnabled = nullableBooleanAdapter.fromJson(reader)
                    // From index 32 onward, bits go into mask1 and restart at bit 0. rsvpEnabled
                    // is parameter 32, so 0xfffffffe clears bit 0 of mask1.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    // price
                    price = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    // capacity
                    capacity = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    // directions
                    directions = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    // ctaUrl
                    ctaUrl = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    // ctaLabel
                    ctaLabel = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    // companyId
                    companyId = nullableLongAdapter.fromJson(reader)
                    // Index 38 maps to bit 6 of mask1 (38 − 32), which gives 0xffffffbf.
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    // companyUuid
                    companyUuid = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                40 -> {
                    // companyName
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    // remindAt
                    remindAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                42 -> {
                    // displayAt
                    displayAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }
                43 -> {
                    // displayEnd
                    displayEnd = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }
                44 -> {
                    // createdAt
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }
                45 -> {
                    // updatedAt
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffdfff.toInt()
                }
                46 -> {
                    // deletedAt
                    deletedAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffbfff.toInt()
                }
                47 -> {
                    // isPublished
                    isPublished = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffff7fff.toInt()
                }
                48 -> {
                    // attendants
                    attendants = nullableListOfStringAdapter.fromJson(reader)
                    // Index 48 is bit 16 of mask1 (48 − 32), hence 0xfffeffff. Bits 17 through 31
                    // of mask1 have no parameter behind them and stay set.
                    mask1 = mask1 and 0xfffeffff.toInt()
                }
                -1 -> {
                    // selectName returned -1 for a key not in options. Both the name and its value
                    // must be skipped so that the reader lands on the next key, which means an
                    // unknown key never fails the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that the reader sits just past this object, as an
        // enclosing adapter expects.
        reader.endObject()
        // The type list must name the 49 properties in options order with boxed types, followed by
        // two primitive int masks and the DefaultConstructorMarker class. If any type differs from
        // EventPost's constructors, getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<EventPost> = constructorRef ?:
            EventPost::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Double::class.javaObjectType,
                Double::class.javaObjectType,
                Int::class.javaObjectType, Boolean::class.javaObjectType,
                String::class.java, Boolean::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, Long::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The constructor is stored only after a successful lookup, so a failed lookup
                    // is tried again on the next call.
                    constructorRef = it
                }

        // Arguments follow the same order as the type list above. The trailing null fills the
        // marker parameter, which only tells this constructor's signature apart from the others.
        // An exception thrown inside the constructor reaches the caller wrapped in
        // InvocationTargetException.
        return localConstructor.newInstance(
            id,
            uuid,
            title,
            subtitle,
            description,
            imageUrl,
            address1,
            address2,
            city,
            state,
            zipcode,
            postalCode,
            streetNumber,
            route,
            locality,
            administrativeArea1,
            administrativeArea2,
            country,
            countryCode,
            formattedAddress,
            placeId,
            currencyType,
            slug,
            locale,
            phoneNumber,
            startAt,
            endAt,
            latitude,
            longitude,
            userCount,
            userRating,
            url,
            rsvpEnabled,
            price,
            capacity,
            directions,
            ctaUrl,
            ctaLabel,
            companyId,
            companyUuid,
            companyName,
            remindAt,
            displayAt,
            displayEnd,
            createdAt,
            updatedAt,
            deletedAt,
            isPublished,
            attendants,
            mask0,
            mask1,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * fromJson matches keys by name, so the order in which this method writes them does not matter
     * for reading back.
     */
    override fun toJson(writer: JsonWriter, value: EventPost?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name must come between beginObject and endObject; writing a name outside an object
        // makes JsonWriter throw IllegalStateException.
        writer.beginObject()
        // Each property goes through the same delegate adapter that reads it. A null property is
        // written as a JSON null, and a JsonWriter with serializeNulls off drops that value
        // together with its name. Such keys are then missing from the output and read back as
        // defaults rather than null.
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("address_1")
        // Property names here need not match the fromJson locals, because reading binds values to
        // the constructor by position.
        nullableStringAdapter.toJson(writer, value.address_1)
        writer.name("address_2")
        nullableStringAdapter.toJson(writer, value.address_2)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("zipcode")
        nullableStringAdapter.toJson(writer, value.zipcode)
        writer.name("postal_code")
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.name("street_number")
        nullableStringAdapter.toJson(writer, value.streetNumber)
        writer.name("route")
        nullableStringAdapter.toJson(writer, value.route)
        writer.name("locality")
        nullableStringAdapter.toJson(writer, value.locality)
        writer.name("administrative_area_1")
        nullableStringAdapter.toJson(writer, value.administrativeArea_1)
        writer.name("administrative_area_2")
        nullableStringAdapter.toJson(writer, value.administrativeArea_2)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.name("formatted_address")
        nullableStringAdapter.toJson(writer, value.formattedAddress)
        writer.name("place_id")
        nullableStringAdapter.toJson(writer, value.placeId)
        writer.name("currency_type")
        nullableStringAdapter.toJson(writer, value.currencyType)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value.locale)
        writer.name("phone_number")
        nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.name("start_at")
        nullableStringAdapter.toJson(writer, value.startAt)
        writer.name("end_at")
        nullableStringAdapter.toJson(writer, value.endAt)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("user_count")
        nullableIntAdapter.toJson(writer, value.userCount)
        writer.name("user_rating")
        nullableBooleanAdapter.toJson(writer, value.userRating)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("rsvp_enabled")
        nullableBooleanAdapter.toJson(writer, value.rsvpEnabled)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("capacity")
        nullableIntAdapter.toJson(writer, value.capacity)
        writer.name("directions")
        nullableStringAdapter.toJson(writer, value.directions)
        writer.name("cta_url")
        nullableStringAdapter.toJson(writer, value.ctaUrl)
        writer.name("cta_label")
        nullableStringAdapter.toJson(writer, value.ctaLabel)
        writer.name("company_id")
        nullableLongAdapter.toJson(writer, value.companyId)
        writer.name("company_uuid")
        nullableStringAdapter.toJson(writer, value.companyUuid)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value.companyName)
        writer.name("remind_at")
        nullableStringAdapter.toJson(writer, value.remindAt)
        writer.name("display_at")
        nullableStringAdapter.toJson(writer, value.displayAt)
        writer.name("display_end")
        nullableStringAdapter.toJson(writer, value.displayEnd)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.name("is_published")
        nullableBooleanAdapter.toJson(writer, value.isPublished)
        writer.name("attendants")
        nullableListOfStringAdapter.toJson(writer, value.attendants)
        writer.endObject()
    }
}
