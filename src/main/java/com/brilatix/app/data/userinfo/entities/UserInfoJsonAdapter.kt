/*
 * Converts between JSON objects and UserInfo values with Moshi, mapping 45 keys onto constructor
 * parameters. fromJson walks the object once and matches each key against the options table by
 * index. It stores the value in a local and clears that parameter's bit in one of two int masks.
 * It then calls UserInfo's default-argument constructor, which is found by reflection and cached
 * in constructorRef, passing the values, the masks and a null marker. toJson writes every property
 * back under the same keys in the same order, and both directions share the type adapters taken
 * from Moshi when the adapter is built.
 */
package com.brilatix.app.data.userinfo.entities

import com.brilatix.app.data.auth.entities.Role
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The only state kept between calls is the cached constructor; every other value lives in locals
 * of fromJson or toJson.
 */
class UserInfoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserInfo>() {

    /**
     * Each name's position is the index that selectName returns, so it must match the when
     * branches in fromJson and the parameter order of the constructor. Inserting a key in the
     * middle shifts every later index and mask bit. A name that is not listed here comes back as
     * -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "uuid",
        "slug",
        "first_name",
        "last_name",
        "description",
        "email",
        "avatar_url",
        "hero_image_url",
        "company_uuid",
        "job_title",
        "phone",
        "address_1",
        "address_2",
        "city",
        "state",
        "zipcode",
        "latitude",
        "longitude",
        "twitter_handle",
        "linkedin_handle",
        "angellist_handle",
        "facebook_handle",
        "hid_user_id",
        "website",
        "signup_app_brand",
        "confirmed",
        "test",
        "remember_token",
        "last_seen_ip",
        "last_seen_at",
        "born_at",
        "stripe_customer_id",
        "stripe_account_id",
        "layered_at",
        "created_at",
        "updated_at",
        "deleted_at",
        "hqo",
        "pm",
        "roles",
        "default_building_uuid",
        "account",
        "selectedBuildingUuid",
        "selectedPaymentId")

    /**
     * Reads id as a primitive long. The third argument only names the field in Moshi's error
     * messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * This one string adapter serves every String? property, not just uuid. A JSON null yields
     * null rather than an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * Shared by hid_user_id, stripe_account_id and selectedPaymentId.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "hidUserId")

    /**
     * Used for confirmed and test, which are read and written as JSON numbers, not booleans.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "confirmed")

    /**
     * Shared by hqo and pm.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hqo")

    /**
     * Built from the parameterized type List<Role>, so elements are decoded with whatever adapter
     * this Moshi instance holds for Role.
     */
    private val nullableListOfRoleAdapter: JsonAdapter<List<Role>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Role::class.java),
            emptySet(), "roles")

    /**
     * Decodes the nested account object with the adapter Moshi supplies for UserInfoAccount.
     */
    private val nullableUserInfoAccountAdapter: JsonAdapter<UserInfoAccount?> =
        moshi.adapter(UserInfoAccount::class.java, emptySet(), "account")

    @Volatile
    private var constructorRef: Constructor<UserInfo>? = null

    /**
     * Returns GeneratedJsonAdapter(UserInfo); 30 is just the builder's initial capacity.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("UserInfo").append(')')
    }

    /**
     * Reads one JSON object and throws if id is absent or null. Unknown keys are skipped, and a
     * repeated key keeps its last value because each branch simply overwrites its local. A
     * top-level JSON null is not accepted here and fails in beginObject.
     */
    override fun fromJson(reader: JsonReader): UserInfo {
        // Every property starts as null. For the optional ones, a null here does not decide
        // anything on its own, because the mask, not the value, tells the constructor whether to
        // apply its default.
        var id: Long? = null
        var uuid: String? = null
        var slug: String? = null
        var first_name: String? = null
        var last_name: String? = null
        var description: String? = null
        var email: String? = null
        var avatar_url: String? = null
        var hero_image_url: String? = null
        var company_uuid: String? = null
        var job_title: String? = null
        var phone: String? = null
        var address_1: String? = null
        var address_2: String? = null
        var city: String? = null
        var state: String? = null
        var zipcode: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var twitter_handle: String? = null
        var linkedin_handle: String? = null
        var angellist_handle: String? = null
        var facebook_handle: String? = null
        var hid_user_id: Long? = null
        var website: String? = null
        var signup_app_brand: String? = null
        var confirmed: Int? = null
        var test: Int? = null
        var remember_token: String? = null
        var last_seen_ip: String? = null
        var last_seen_at: String? = null
        var born_at: String? = null
        var stripe_customer_id: String? = null
        var stripe_account_id: Long? = null
        var layered_at: String? = null
        var created_at: String? = null
        var updated_at: String? = null
        var deleted_at: String? = null
        var hqo: Boolean? = null
        var pm: Boolean? = null
        var roles: List<Role>? = null
        var default_building_uuid: String? = null
        var account: UserInfoAccount? = null
        var selectedBuildingUuid: String? = null
        var selectedPaymentId: Long? = null
        // A cleared bit marks a parameter read from JSON; set bits let the constructor apply its defaults
        var mask0 = -1
        // mask1 covers parameters 32 to 44. For example, selectedPaymentId is parameter 44, so it
        // clears bit 44 - 32 = 12 with 0xffffefff.
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key with options and consumes it on a match. On -1 the
            // name is still pending, which is why that branch calls skipName before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // id never clears a mask bit. A JSON null here throws at once via unexpectedNull
                // instead of leaving id null.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // Parameter i clears bit i of mask0. uuid is parameter 1, so 0xfffffffd, all ones
                // except bit 1, is ANDed in. An explicit JSON null still clears the bit, so the
                // constructor gets null rather than its default. An absent key leaves the bit set
                // and the default in place.
                1 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    first_name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    last_name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    avatar_url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    hero_image_url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    company_uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    job_title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    address_1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    address_2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    zipcode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    latitude = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    longitude = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    twitter_handle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    linkedin_handle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    angellist_handle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    facebook_handle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                // hid_user_id is parameter 23, so 0xff7fffff clears bit 23. Unlike the strings
                // around it, its value is decoded as a nullable Long.
                23 -> {
                    hid_user_id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    website = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    signup_app_brand = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    confirmed = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    test = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    remember_token = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    last_seen_ip = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    last_seen_at = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                // born_at is parameter 31 and takes the sign bit. Its mask 0x7fffffff already fits
                // in an Int and needs no toInt. It is the last parameter mask0 can hold.
                31 -> {
                    born_at = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x7fffffff
                }
                // From parameter 32 on, the bits continue in mask1. stripe_customer_id is
                // parameter 32 and clears bit 0 with 0xfffffffe.
                32 -> {
                    stripe_customer_id = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    stripe_account_id = nullableLongAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    layered_at = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    created_at = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    updated_at = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    deleted_at = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    hqo = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    pm = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                // A JSON null list is stored as null, not as an empty list, and still counts as
                // read.
                40 -> {
                    roles = nullableListOfRoleAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    default_building_uuid = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                42 -> {
                    account = nullableUserInfoAccountAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }
                // This key and selectedPaymentId are matched in camelCase, exactly as spelled in
                // options.
                43 -> {
                    selectedBuildingUuid = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }
                44 -> {
                    selectedPaymentId = nullableLongAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }
            }
        }
        // endObject consumes the closing brace. Only after that are the values handed to the
        // constructor, so a malformed object fails before any UserInfo is built.
        reader.endObject()

        // The types must match the UserInfo constructor in order: the primitive long for id, the
        // 44 optional property types, two int masks, and the marker type that selects the
        // default-argument constructor. Adding, removing, reordering or retyping a UserInfo
        // property needs the same change here, in options, in the when branches and in
        // newInstance. Otherwise getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<UserInfo> = this.constructorRef
            ?: UserInfo::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java,
                Long::class.javaObjectType,
                String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                List::class.java,
                String::class.java,
                UserInfoAccount::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Arguments follow the order of the lookup above. id is checked again because an absent
        // key leaves it null, and missingProperty reports that case. The trailing null fills the
        // marker parameter. An exception thrown inside the constructor arrives wrapped in
        // InvocationTargetException.
        return localConstructor.newInstance(
            id
                ?: throw Util.missingProperty("id", "id", reader),
            uuid,
            slug,
            first_name,
            last_name,
            description,
            email,
            avatar_url,
            hero_image_url,
            company_uuid,
            job_title,
            phone,
            address_1,
            address_2,
            city,
            state,
            zipcode,
            latitude,
            longitude,
            twitter_handle,
            linkedin_handle,
            angellist_handle,
            facebook_handle,
            hid_user_id,
            website,
            signup_app_brand,
            confirmed,
            test,
            remember_token,
            last_seen_ip,
            last_seen_at,
            born_at,
            stripe_customer_id,
            stripe_account_id,
            layered_at,
            created_at,
            updated_at,
            deleted_at,
            hqo,
            pm,
            roles,
            default_building_uuid,
            account,
            selectedBuildingUuid,
            selectedPaymentId,
            mask0,
            mask1,
            null
        )
    }

    /**
     * Writes every property under the key fromJson reads it from. The value itself must not be
     * null; wrapping this adapter with nullSafe makes a null value write JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: UserInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All 45 names are written in options order, null or not. If the writer's serializeNulls
        // is off, a null value drops its name as well. Reading that output back then takes the
        // constructor default for those keys rather than null.
        writer.beginObject()
        writer.name("id")
        // id is always written as a number, since it is a primitive long.
        longAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("first_name")
        // From here the Kotlin property names differ from the JSON keys, for example firstName is
        // written under first_name.
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name("hero_image_url")
        nullableStringAdapter.toJson(writer, value.heroImageUrl)
        writer.name("company_uuid")
        nullableStringAdapter.toJson(writer, value.companyUuid)
        writer.name("job_title")
        nullableStringAdapter.toJson(writer, value.jobTitle)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("address_1")
        nullableStringAdapter.toJson(writer, value.address1)
        writer.name("address_2")
        nullableStringAdapter.toJson(writer, value.address2)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("zipcode")
        // The property is zipCode, but the key is zipcode in both directions.
        nullableStringAdapter.toJson(writer, value.zipCode)
        writer.name("latitude")
        nullableStringAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableStringAdapter.toJson(writer, value.longitude)
        writer.name("twitter_handle")
        nullableStringAdapter.toJson(writer, value.twitterHandle)
        writer.name("linkedin_handle")
        // linkedInHandle maps to linkedin_handle, and angelListHandle below maps to
        // angellist_handle.
        nullableStringAdapter.toJson(writer, value.linkedInHandle)
        writer.name("angellist_handle")
        nullableStringAdapter.toJson(writer, value.angelListHandle)
        writer.name("facebook_handle")
        nullableStringAdapter.toJson(writer, value.facebookHandle)
        writer.name("hid_user_id")
        nullableLongAdapter.toJson(writer, value.hidUserId)
        writer.name("website")
        nullableStringAdapter.toJson(writer, value.website)
        writer.name("signup_app_brand")
        // signUpAppBrand maps to signup_app_brand, the key options reads it from.
        nullableStringAdapter.toJson(writer, value.signUpAppBrand)
        writer.name("confirmed")
        // confirmed and test go back out as numbers, matching how fromJson reads them.
        nullableIntAdapter.toJson(writer, value.confirmed)
        writer.name("test")
        nullableIntAdapter.toJson(writer, value.test)
        writer.name("remember_token")
        nullableStringAdapter.toJson(writer, value.rememberToken)
        writer.name("last_seen_ip")
        nullableStringAdapter.toJson(writer, value.lastSeenIp)
        writer.name("last_seen_at")
        nullableStringAdapter.toJson(writer, value.lastSeenAt)
        writer.name("born_at")
        nullableStringAdapter.toJson(writer, value.bornAt)
        writer.name("stripe_customer_id")
        nullableStringAdapter.toJson(writer, value.stripeCustomerId)
        writer.name("stripe_account_id")
        // stripe_account_id is written as a number, while stripe_customer_id above is a string.
        nullableLongAdapter.toJson(writer, value.stripeAccountId)
        writer.name("layered_at")
        nullableStringAdapter.toJson(writer, value.layeredAt)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.name("hqo")
        nullableBooleanAdapter.toJson(writer, value.hqo)
        writer.name("pm")
        nullableBooleanAdapter.toJson(writer, value.pm)
        writer.name("roles")
        // A non-null list becomes a JSON array of Role values.
        nullableListOfRoleAdapter.toJson(writer, value.roles)
        writer.name("default_building_uuid")
        nullableStringAdapter.toJson(writer, value.defaultBuildingUuid)
        writer.name("account")
        // The nested account is written through the UserInfoAccount adapter as an object, or as
        // null.
        nullableUserInfoAccountAdapter.toJson(writer, value.account)
        // These last two keys stay in camelCase, unlike the rest, so that they match options on
        // read.
        writer.name("selectedBuildingUuid")
        nullableStringAdapter.toJson(writer, value.selectedBuildingUuid)
        writer.name("selectedPaymentId")
        nullableLongAdapter.toJson(writer, value.selectedPaymentId)
        // endObject closes the object opened at the start of toJson.
        writer.endObject()
    }
}
