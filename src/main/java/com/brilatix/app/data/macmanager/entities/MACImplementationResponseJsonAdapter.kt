/*
 * Converts MACImplementationResponse to and from JSON by hand. Reading walks the object once,
 * matching each key by index against a fixed option list. Each match stores the value and clears
 * that field's bit in an int mask. The values, the mask and a marker are then passed to the
 * class's default-argument constructor, which is looked up by reflection once and cached. Writing
 * emits the five keys in a fixed order. The member adapters come from the Moshi instance passed
 * in, so they follow that instance's configuration.
 */
package com.brilatix.app.data.macmanager.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MACImplementationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MACImplementationResponse>() {
    @Volatile
    private var constructorRef: Constructor<MACImplementationResponse>? = null

    /**
     * The index of each name here is the value selectName returns, so the when branches and mask
     * bits in fromJson depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "enabled",
            "integration_name",
            "app_name",
            "app_key",
            "ui_metadata"
        )
    /**
     * The boxed Integer type is used so that JSON null decodes to null rather than failing as a
     * primitive.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "enabled")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "integrationName")

    private val nullableMobileAccessCredentialingMetadataAdapter: JsonAdapter<MobileAccessCredentialingMetadata?> =
        moshi.adapter(MobileAccessCredentialingMetadata::class.java, emptySet(), "uiMetadata")

    override fun toString(): String = "GeneratedJsonAdapter(MACImplementationResponse)"

    override fun fromJson(reader: JsonReader): MACImplementationResponse {
        var enabled: Int? = null
        var integrationName: String? = null
        var appName: String? = null
        var appKey: String? = null
        var uiMetadata: MobileAccessCredentialingMetadata? = null
        // Set bits mark parameters not read from JSON; the synthetic constructor fills in their defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1. A repeated key runs its branch again, so its last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    enabled = nullableIntAdapter.fromJson(reader)
                    // Each branch clears only its own bit: reading just enabled and app_key gives
                    // -1 and ~1 and ~8 = 0xfffffff6, so the other three parameters take their
                    // defaults. An explicit JSON null still clears the bit and stores null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    integrationName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    appKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    uiMetadata = nullableMobileAccessCredentialingMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Both the name and its value must be consumed, or the reader would stay
                    // inside the unknown entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the Kotlin default-argument constructor exactly: the five
        // fields, then the mask as a primitive int, then the marker class.
        val localConstructor: Constructor<MACImplementationResponse> = this.constructorRef
            ?: MACImplementationResponse::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                MobileAccessCredentialingMetadata::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter; the mask tells the constructor which of
        // the five arguments to replace with defaults.
        return localConstructor.newInstance(
            enabled,
            integrationName,
            appName,
            appKey,
            uiMetadata,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: MACImplementationResponse?) {
        // A null top-level value is rejected here; null fields inside a non-null value go to the
        // nullable member adapters instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in declaration order under the same JSON names that fromJson reads, so
        // written output can be read back.
        writer.name("enabled")
        nullableIntAdapter.toJson(writer, value.enabled)
        writer.name("integration_name")
        nullableStringAdapter.toJson(writer, value.integrationName)
        writer.name("app_name")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("app_key")
        nullableStringAdapter.toJson(writer, value.appKey)
        writer.name("ui_metadata")
        nullableMobileAccessCredentialingMetadataAdapter.toJson(writer, value.uiMetadata)

        writer.endObject()
    }
}
