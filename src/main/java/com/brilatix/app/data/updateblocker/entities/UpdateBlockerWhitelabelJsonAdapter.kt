/*
 * Moshi adapter mapping UpdateBlockerWhitelabel to and from a flat JSON object with five optional
 * string keys. fromJson matches keys by index against options and records which ones appeared in a
 * bit mask. It then passes the values and the mask to the Kotlin defaults constructor. toJson
 * writes all five keys back in the same fixed order.
 */
package com.brilatix.app.data.updateblocker.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateBlockerWhitelabelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateBlockerWhitelabel>() {
    /**
     * Index order here fixes the selectName results 0 to 4 handled in fromJson, and each index
     * pairs with one mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid",
            "ios_url", "android_url", "icon_url", "brand_identifier")

    /**
     * One nullable string adapter serves all five fields, since each is a String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    @Volatile
    private var constructorRef: Constructor<UpdateBlockerWhitelabel>? = null

    override fun fromJson(reader: JsonReader): UpdateBlockerWhitelabel {
        var uuid: String? = null
        var iosUrl: String? = null
        var androidUrl: String? = null
        var iconUrl: String? = null
        var brandIdentifier: String? = null
        // Bit i stays set while the key at options index i is missing, which makes the constructor
        // use that field's null default. With only uuid and android_url present, bits 0 and 2 are
        // cleared and the mask ends at 0xfffffffa.
        var mask: Int = 0xffff_ffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, which gives the same null result
                    // as a missing key.
                    uuid = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_fffe.toInt()
                }
                1 -> {
                    iosUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_fffd.toInt()
                }
                2 -> {
                    androidUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_fffb.toInt()
                }
                3 -> {
                    iconUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_fff7.toInt()
                }
                4 -> {
                    brandIdentifier = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff_ffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var constructorRef = constructorRef
        if (constructorRef == null) {
            // The constructor signature is the five Strings, the int mask and the marker type; it
            // is cached after the first lookup.
            constructorRef = UpdateBlockerWhitelabel::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        return constructorRef.newInstance(
                uuid,
                iosUrl,
                androidUrl,
                iconUrl,
                brandIdentifier,
                mask,
                null)
    }

    override fun toJson(writer: JsonWriter, value: UpdateBlockerWhitelabel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written in options order, and null fields are passed to the string adapter
        // as null.
        writer.name("uuid")
        this.nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("ios_url")
        this.nullableStringAdapter.toJson(writer, value.iosUrl)
        writer.name("android_url")
        this.nullableStringAdapter.toJson(writer, value.androidUrl)
        writer.name("icon_url")
        this.nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("brand_identifier")
        this.nullableStringAdapter.toJson(writer, value.brandIdentifier)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("UpdateBlockerWhitelabel").append(')')
        }
    }
}
