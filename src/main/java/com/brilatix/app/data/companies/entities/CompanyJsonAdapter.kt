/*
 * Converts Company to and from a flat JSON object of 23 keys: 21 strings plus the booleans
 * is_vendor and is_ordering_enabled. fromJson reads each recognised key into a local through one
 * of two shared adapters and clears the matching bit of mask0. It skips any other key. The locals
 * and the mask then go to a cached reflective constructor, which gives every unseen key Company's
 * own default. toJson writes all 23 keys in the same order as the options list.
 */
package com.brilatix.app.data.companies.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CompanyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Company>() {
    /**
     * The position of each name is the index selectName returns and the bit fromJson clears: uuid
     * is 0 and clears bit 0, and type is 22 and clears bit 22. Adding, removing or reordering a
     * key means updating the when branches, the masks, the constructor signature and toJson
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name", "address1",
            "city", "state", "zipcode", "latitude", "longitude", "tagline", "url", "menu_link",
            "hero_image_url", "logo_url", "description", "directions", "starting_time",
            "ending_time", "twitter_handle", "facebook_handle", "phone_number", "is_vendor",
            "is_ordering_enabled", "type")

    /**
     * One instance serves all 21 string keys, because they share a type and carry no qualifiers.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * Uses the boxed Boolean type, so a JSON null is kept as null rather than forced to false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isVendor")

    /**
     * Filled by the first fromJson and reused afterwards; Volatile publishes it to other threads,
     * and two threads racing here only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Company>? = null

    public override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(").
            append("Company").append(')') }

    public override fun fromJson(reader: JsonReader): Company {
        var uuid: String? = null
        var name: String? = null
        var address1: String? = null
        var city: String? = null
        var state: String? = null
        var zipcode: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var tagline: String? = null
        var url: String? = null
        var menuLink: String? = null
        var heroImageUrl: String? = null
        var logoUrl: String? = null
        var description: String? = null
        var directions: String? = null
        var startingTime: String? = null
        var endingTime: String? = null
        var twitterHandle: String? = null
        var facebookHandle: String? = null
        var phoneNumber: String? = null
        var isVendor: Boolean? = null
        var isOrderingEnabled: Boolean? = null
        var type: String? = null
        // Starts as -1, with every bit set, meaning every parameter takes its default. Only the
        // low 23 bits are ever cleared, one per key, which is why a single Int covers all 23
        // properties.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Each branch overwrites its local, so when a key repeats, the last value
                    // wins; its bit is already clear after the first occurrence.
                    uuid = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    address1 = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    city = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    state = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    zipcode = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    latitude = this.nullableStringAdapter.fromJson(reader)
                    // Index 6 clears bit 6, so 0xffffffbf is all ones except 0x40.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    longitude = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    tagline = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    url = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    menuLink = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    heroImageUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    logoUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    description = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    directions = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    startingTime = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    endingTime = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    twitterHandle = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    facebookHandle = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    phoneNumber = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    // Index 20 clears bit 20 (0x00100000), the single zero in 0xffefffff. A
                    // present "is_vendor": null still clears it, so the property ends up null
                    // rather than its default.
                    isVendor = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    isOrderingEnabled = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    type = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
            }
        }
        reader.endObject()
        // The signature lists the 23 property types in declaration order, then the int mask and
        // the marker parameter. If it stops matching Company's primary constructor,
        // getDeclaredConstructor throws NoSuchMethodException on the first parse.
        val localConstructor = this.constructorRef ?:
                Company::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // Trace: {"uuid":"a","type":"b"} clears bits 0 and 22, so mask0 is 0xffbffffe. The
        // constructor keeps uuid and type and replaces the other 21 arguments, all null here, with
        // Company's defaults. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            uuid,
            name,
            address1,
            city,
            state,
            zipcode,
            latitude,
            longitude,
            tagline,
            url,
            menuLink,
            heroImageUrl,
            logoUrl,
            description,
            directions,
            startingTime,
            endingTime,
            twitterHandle,
            facebookHandle,
            phoneNumber,
            isVendor,
            isOrderingEnabled,
            type,
            mask0,
            null
        )
    }

    /**
     * A null value is rejected outright; callers that need null output must wrap this adapter with
     * nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value: Company?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is passed to the writer even when its value is null. The JSON names match
        // options, so output read back by fromJson lands in the same properties.
        writer.beginObject()
        writer.name("uuid")
        this.nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value.name)
        writer.name("address1")
        this.nullableStringAdapter.toJson(writer, value.address1)
        writer.name("city")
        this.nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        this.nullableStringAdapter.toJson(writer, value.state)
        writer.name("zipcode")
        this.nullableStringAdapter.toJson(writer, value.zipcode)
        writer.name("latitude")
        this.nullableStringAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        this.nullableStringAdapter.toJson(writer, value.longitude)
        writer.name("tagline")
        this.nullableStringAdapter.toJson(writer, value.tagline)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value.url)
        writer.name("menu_link")
        this.nullableStringAdapter.toJson(writer, value.menuLink)
        writer.name("hero_image_url")
        this.nullableStringAdapter.toJson(writer, value.heroImageUrl)
        writer.name("logo_url")
        this.nullableStringAdapter.toJson(writer, value.logoUrl)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value.description)
        writer.name("directions")
        this.nullableStringAdapter.toJson(writer, value.directions)
        writer.name("starting_time")
        this.nullableStringAdapter.toJson(writer, value.startingTime)
        writer.name("ending_time")
        this.nullableStringAdapter.toJson(writer, value.endingTime)
        writer.name("twitter_handle")
        this.nullableStringAdapter.toJson(writer, value.twitterHandle)
        writer.name("facebook_handle")
        this.nullableStringAdapter.toJson(writer, value.facebookHandle)
        writer.name("phone_number")
        this.nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.name("is_vendor")
        this.nullableBooleanAdapter.toJson(writer, value.isVendor)
        writer.name("is_ordering_enabled")
        this.nullableBooleanAdapter.toJson(writer, value.isOrderingEnabled)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
