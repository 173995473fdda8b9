/*
 * Converts Company objects to and from JSON objects with snake_case keys, using Moshi. Decoding
 * makes one pass over the object. Each key is matched against a fixed name table, its value goes
 * through a delegate adapter for its type, and its presence is recorded in two bit masks covering
 * all 57 properties. The masks go to Company's reflective defaults constructor, which is looked up
 * once and cached, so absent keys keep Company's defaults. Encoding writes the same 57 keys in the
 * same order, so output fed back through fromJson sets every property it carries.
 */
package com.brilatix.orderahead.data.entities.company

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Gets one delegate adapter per distinct value type from the supplied Moshi at construction, and
 * properties of the same type share it; the Moshi instance itself is not stored. The only state
 * kept between calls is the cached constructor.
 */
class CompanyJsonAdapter(moshi: Moshi) : JsonAdapter<Company>() {
    /**
     * Position in this table is the contract for fromJson. selectName returns a key's index, the
     * index picks the when branch, and the same index is the property's bit in mask0 (indices 0 to
     * 31) or mask1 (indices 32 to 56, at bit index minus 32). For example "latitude" is index 16,
     * so it clears mask0 bit 16 with 0xfffeffff. Inserting or reordering a name shifts every later
     * branch, mask bit and constructor argument, so all of them must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "address_1", "address_2", "city", "state", "zipcode",
    "street_number", "route", "locality", "administrative_area_1",
    "administrative_area_2", "postal_code", "country", "country_code",
    "formatted_address", "place_id", "locale", "latitude", "longitude", "id",
    "uuid", "slug", "name", "tagline", "description", "url", "parent_type",
    "is_landlord", "is_tenant", "is_vendor", "is_developer", "logo_url",
    "hero_image_url", "twitter_handle", "facebook_handle", "phone_number",
    "directions", "type", "delivery_enabled", "pickup_enabled",
    "delivery_radius", "cuisine", "statement_descriptor", "menu_link",
    "starting_time", "ending_time", "is_service_provider", "user_count",
    "coordinates", "created_at", "updated_at", "deleted_at",
    "building_company", "trait_configs", "media", "pillars", "apps",
    "is_ordering_enabled")

    /**
     * Shared by every String-typed key. The third argument only names a property in Moshi's lookup
     * error messages; it does not tie the adapter to address_1.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "address1")

    /**
     * Decodes untyped properties into Moshi's generic object model: a Map, List, String, Double,
     * Boolean or null, whatever shape the JSON had. A whole number such as 5 comes back as the
     * Double 5.0.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "address2")

    /**
     * Boxed Long so that id can be null. A number with a fractional part or outside Long range
     * makes Moshi throw JsonDataException rather than truncate.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by the is_* flags, pickup_enabled and is_ordering_enabled. Only JSON true, false or
     * null are accepted, so a quoted "true" fails the decode.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLandlord")

    /**
     * Used only for user_count; a value outside Int range or with a fraction fails instead of
     * being rounded.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "userCount")

    /**
     * The nested coordinates object is read by whatever adapter Moshi resolves for Coordinates, so
     * its key names are defined there.
     */
    private val nullableCoordinatesAdapter: JsonAdapter<Coordinates?> =
        moshi.adapter(Coordinates::class.java, emptySet(), "coordinates")

    /**
     * Built from a parameterized List type so that each building_company element decodes as a
     * BuildingCompany rather than as a generic Map.
     */
    private val nullableListOfBuildingCompanyAdapter: JsonAdapter<List<BuildingCompany>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BuildingCompany::class.java,
            ),
            emptySet(),
            "buildingCompany",
        )

    /**
     * One adapter serves trait_configs, media, pillars and apps. Elements decode into the same
     * generic shapes as nullableAnyAdapter and may be null.
     */
    private val nullableListOfAnyAdapter: JsonAdapter<List<Any?>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Any::class.java),
            emptySet(),
            "traitConfigs",
        )

    @Volatile
    private var constructorRef: Constructor<Company>? = null

    /**
     * Every property starts as null and is set only when its key appears. If a key appears twice,
     * the later value wins because the variable is simply reassigned. A delegate that meets the
     * wrong JSON type throws JsonDataException, and the partly read object is discarded.
     */
    override fun fromJson(reader: JsonReader): Company {
        var address1: String? = null
        var address2: Any? = null
        var city: String? = null
        var state: String? = null
        var zipcode: String? = null
        var streetNumber: String? = null
        var route: String? = null
        var locality: Any? = null
        var administrativeArea1: String? = null
        var administrativeArea2: String? = null
        var postalCode: String? = null
        var country: String? = null
        var countryCode: String? = null
        var formattedAddress: String? = null
        var placeId: String? = null
        var locale: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var id: Long? = null
        var uuid: String? = null
        var slug: String? = null
        var name: String? = null
        var tagline: String? = null
        var description: String? = null
        var url: String? = null
        var parentType: String? = null
        var isLandlord: Boolean? = null
        var isTenant: Boolean? = null
        var isVendor: Boolean? = null
        var isDeveloper: Boolean? = null
        var logoUrl: String? = null
        var heroImageUrl: String? = null
        var twitterHandle: Any? = null
        var facebookHandle: Any? = null
        var phoneNumber: String? = null
        var directions: Any? = null
        var type: String? = null
        var deliveryEnabled: Any? = null
        var pickupEnabled: Boolean? = null
        var deliveryRadius: Any? = null
        var cuisine: Any? = null
        var statementDescriptor: Any? = null
        var menuLink: String? = null
        var startingTime: Any? = null
        var endingTime: Any? = null
        var isServiceProvider: Boolean? = null
        var userCount: Int? = null
        var coordinates: Coordinates? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: Any? = null
        var buildingCompany: List<BuildingCompany>? = null
        var traitConfigs: List<Any?>? = null
        var media: List<Any?>? = null
        var pillars: List<Any?>? = null
        var apps: List<Any?>? = null
        var isOrderingEnabled: Boolean? = null
        // Each mask starts as -1, with every bit set, which tells Kotlin's defaults constructor to
        // use the default for every parameter; reading a key clears its bit. For the body
        // {"address_1":"x","user_count":3}, mask0 ends as 0xfffffffe and mask1 as 0xffffbfff, so
        // only those two parameters take the values passed in.
        var mask0 = -1
        var mask1 = -1
        // Throws if the next token does not start an object, so a JSON null here fails unless the
        // adapter is wrapped with nullSafe().
        reader.beginObject()

        while (reader.hasNext()) {
            // Keys may come in any order, because each one is matched by name. A key not in the
            // table gives -1, and its name is left unconsumed.
            when (reader.selectName(options)) {
                0 -> {
                    address1 = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read was null. An explicit
                    // "address_1": null therefore passes null instead of Company's default; only a
                    // missing key keeps the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    address2 = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    zipcode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    streetNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    route = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    locality = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    administrativeArea1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    administrativeArea2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    formattedAddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    placeId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    latitude = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    longitude = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    tagline = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    parentType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    isLandlord = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    isTenant = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    isVendor = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    isDeveloper = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    logoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    heroImageUrl = nullableStringAdapter.fromJson(reader)
                    // Bit 31 is the sign bit. The mask that clears it, 0x7fffffff, already fits in
                    // an Int and needs no toInt(). The literals above with the top bit set are
                    // Long values, so they need the conversion.
                    mask0 = mask0 and 0x7fffffff
                }
                // Index 32 is the first property in the second mask, so bit numbering restarts at
                // 0 in mask1.
                32 -> {
                    twitterHandle = nullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    facebookHandle = nullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    phoneNumber = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    directions = nullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    deliveryEnabled = nullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    pickupEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    deliveryRadius = nullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                40 -> {
                    cuisine = nullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    statementDescriptor = nullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                42 -> {
                    menuLink = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }
                43 -> {
                    startingTime = nullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }
                44 -> {
                    endingTime = nullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }
                45 -> {
                    isServiceProvider = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffdfff.toInt()
                }
                46 -> {
                    userCount = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffbfff.toInt()
                }
                47 -> {
                    coordinates = nullableCoordinatesAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffff7fff.toInt()
                }
                48 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffeffff.toInt()
                }
                49 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffdffff.toInt()
                }
                50 -> {
                    deletedAt = nullableAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffbffff.toInt()
                }
                51 -> {
                    // An empty JSON array gives an empty list, which differs from both an explicit
                    // null and a missing key.
                    buildingCompany = nullableListOfBuildingCompanyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfff7ffff.toInt()
                }
                52 -> {
                    traitConfigs = nullableListOfAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffefffff.toInt()
                }
                53 -> {
                    media = nullableListOfAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffdfffff.toInt()
                }
                54 -> {
                    pillars = nullableListOfAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffbfffff.toInt()
                }
                55 -> {
                    apps = nullableListOfAnyAdapter.fromJson(reader)
                    mask1 = mask1 and 0xff7fffff.toInt()
                }
                56 -> {
                    isOrderingEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfeffffff.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped. skipName consumes the name that selectName left in
                    // place, and skipValue discards the whole value, nested objects included. If
                    // the reader is in failOnUnknown mode, skipValue throws instead.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The volatile field is read once into a local, so the null check and newInstance use the
        // same reference.
        var localConstructor: Constructor<Company>? = constructorRef
        if (localConstructor == null) {
            // Looks up Kotlin's synthetic defaults constructor. Its parameters are Company's 57
            // constructor parameter types in order, then two Int masks, then the
            // DefaultConstructorMarker class. Nullable Long, Boolean and Int parameters appear as
            // boxed Java classes, and List parameters appear as raw List because element types are
            // erased. If Company's constructor gains, loses or reorders a parameter, this throws
            // NoSuchMethodException on the first decode.
            localConstructor = Company::class.java.getDeclaredConstructor(
                String::class.java,
                Any::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Any::class.java,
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
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                Any::class.java,
                Any::class.java,
                String::class.java,
                Any::class.java,
                String::class.java,
                Any::class.java,
                Boolean::class.javaObjectType,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                String::class.java,
                Any::class.java,
                Any::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Coordinates::class.java,
                String::class.java,
                String::class.java,
                Any::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }
        // Arguments must match the parameter types above one for one: 57 values, then mask0, mask1
        // and null for the marker. Where a mask bit is still set, the constructor ignores the
        // passed null and evaluates Company's default instead. Exceptions thrown inside Company's
        // initialisation reach the caller wrapped in InvocationTargetException.
        return localConstructor.newInstance(
            address1,
            address2,
            city,
            state,
            zipcode,
            streetNumber,
            route,
            locality,
            administrativeArea1,
            administrativeArea2,
            postalCode,
            country,
            countryCode,
            formattedAddress,
            placeId,
            locale,
            latitude,
            longitude,
            id,
            uuid,
            slug,
            name,
            tagline,
            description,
            url,
            parentType,
            isLandlord,
            isTenant,
            isVendor,
            isDeveloper,
            logoUrl,
            heroImageUrl,
            twitterHandle,
            facebookHandle,
            phoneNumber,
            directions,
            type,
            deliveryEnabled,
            pickupEnabled,
            deliveryRadius,
            cuisine,
            statementDescriptor,
            menuLink,
            startingTime,
            endingTime,
            isServiceProvider,
            userCount,
            coordinates,
            createdAt,
            updatedAt,
            deletedAt,
            buildingCompany,
            traitConfigs,
            media,
            pillars,
            apps,
            isOrderingEnabled,
            mask0,
            mask1,
            null,
        )
    }

    /**
     * Writes all 57 properties under the keys fromJson reads, in table order. Null properties go
     * to their delegates as null. Moshi drops null members unless the writer has serializeNulls
     * set, so whether their names appear depends on that setting.
     */
    override fun toJson(writer: JsonWriter, value: Company?) {
        // A null Company is rejected rather than written as JSON null; a nullSafe() wrapper
        // handles null before this method runs.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each writer.name call must be followed by exactly one value write. Otherwise the writer
        // throws at the next name or at endObject.
        writer.beginObject()
        writer.name("address_1")
        nullableStringAdapter.toJson(writer, value.address1)
        writer.name("address_2")
        // Untyped values are written from their generic form, so a number that was read as 5 is
        // written back as 5.0.
        nullableAnyAdapter.toJson(writer, value.address2)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("zipcode")
        nullableStringAdapter.toJson(writer, value.zipcode)
        writer.name("street_number")
        nullableStringAdapter.toJson(writer, value.streetNumber)
        writer.name("route")
        nullableStringAdapter.toJson(writer, value.route)
        writer.name("locality")
        nullableAnyAdapter.toJson(writer, value.locality)
        writer.name("administrative_area_1")
        nullableStringAdapter.toJson(writer, value.administrativeArea1)
        writer.name("administrative_area_2")
        nullableStringAdapter.toJson(writer, value.administrativeArea2)
        writer.name("postal_code")
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.name("formatted_address")
        nullableStringAdapter.toJson(writer, value.formattedAddress)
        writer.name("place_id")
        nullableStringAdapter.toJson(writer, value.placeId)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value.locale)
        writer.name("latitude")
        nullableStringAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableStringAdapter.toJson(writer, value.longitude)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("tagline")
        nullableStringAdapter.toJson(writer, value.tagline)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("parent_type")
        nullableStringAdapter.toJson(writer, value.parentType)
        writer.name("is_landlord")
        nullableBooleanAdapter.toJson(writer, value.isLandlord)
        writer.name("is_tenant")
        nullableBooleanAdapter.toJson(writer, value.isTenant)
        writer.name("is_vendor")
        nullableBooleanAdapter.toJson(writer, value.isVendor)
        writer.name("is_developer")
        nullableBooleanAdapter.toJson(writer, value.isDeveloper)
        writer.name("logo_url")
        nullableStringAdapter.toJson(writer, value.logoUrl)
        writer.name("hero_image_url")
        nullableStringAdapter.toJson(writer, value.heroImageUrl)
        writer.name("twitter_handle")
        nullableAnyAdapter.toJson(writer, value.twitterHandle)
        writer.name("facebook_handle")
        nullableAnyAdapter.toJson(writer, value.facebookHandle)
        writer.name("phone_number")
        nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.name("directions")
        nullableAnyAdapter.toJson(writer, value.directions)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("delivery_enabled")
        nullableAnyAdapter.toJson(writer, value.deliveryEnabled)
        writer.name("pickup_enabled")
        nullableBooleanAdapter.toJson(writer, value.pickupEnabled)
        writer.name("delivery_radius")
        nullableAnyAdapter.toJson(writer, value.deliveryRadius)
        writer.name("cuisine")
        nullableAnyAdapter.toJson(writer, value.cuisine)
        writer.name("statement_descriptor")
        nullableAnyAdapter.toJson(writer, value.statementDescriptor)
        writer.name("menu_link")
        nullableStringAdapter.toJson(writer, value.menuLink)
        writer.name("starting_time")
        nullableAnyAdapter.toJson(writer, value.startingTime)
        writer.name("ending_time")
        nullableAnyAdapter.toJson(writer, value.endingTime)
        writer.name("is_service_provider")
        nullableBooleanAdapter.toJson(writer, value.isServiceProvider)
        writer.name("user_count")
        nullableIntAdapter.toJson(writer, value.userCount)
        writer.name("coordinates")
        nullableCoordinatesAdapter.toJson(writer, value.coordinates)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableAnyAdapter.toJson(writer, value.deletedAt)
        writer.name("building_company")
        // Each element is written by Moshi's adapter for BuildingCompany, so its keys are defined
        // there.
        nullableListOfBuildingCompanyAdapter.toJson(writer, value.buildingCompany)
        writer.name("trait_configs")
        nullableListOfAnyAdapter.toJson(writer, value.traitConfigs)
        writer.name("media")
        nullableListOfAnyAdapter.toJson(writer, value.media)
        writer.name("pillars")
        nullableListOfAnyAdapter.toJson(writer, value.pillars)
        writer.name("apps")
        nullableListOfAnyAdapter.toJson(writer, value.apps)
        writer.name("is_ordering_enabled")
        nullableBooleanAdapter.toJson(writer, value.isOrderingEnabled)
        writer.endObject()
    }

    /**
     * Text shown when the adapter is printed; it plays no part in encoding or decoding.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Company"})"
    }
}
