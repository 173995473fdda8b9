/*
 * Reads and writes OpenSourceLicenseData as JSON using the keys license and license_url. fromJson
 * tracks which keys it found in a bitmask and passes it to the data class's defaults constructor,
 * so absent keys take their declared defaults. toJson always emits both keys in a fixed order.
 */
package com.brilatix.app.data.opensourcelicenses.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "UNCHECKED_CAST")
internal class OpenSourceLicenseDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OpenSourceLicenseData>() {
    /**
     * Option indices follow this order: 0 is license and 1 is license_url, which the branches of
     * fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("license", "license_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "license")

    @Volatile
    private var constructorRef: Constructor<OpenSourceLicenseData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(OpenSourceLicenseData)"

    override fun fromJson(reader: JsonReader): OpenSourceLicenseData {
        var license: String? = null
        var licenseUrl: String? = null
        // All bits start set, and clearing bit i marks parameter i as supplied. If only license
        // appears, the mask ends as 0xfffffffe, so license_url takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    license = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    licenseUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The defaults constructor takes the two fields, then an Int mask, then a
        // DefaultConstructorMarker.
        val localConstructor: Constructor<OpenSourceLicenseData> = this.constructorRef ?:
            OpenSourceLicenseData::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            license,
            licenseUrl,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OpenSourceLicenseData?) {
        // A null value is rejected here; nullSafe() wraps the adapter to allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("license")
        nullableStringAdapter.toJson(writer, value.license)
        writer.name("license_url")
        nullableStringAdapter.toJson(writer, value.licenseUrl)
        writer.endObject()
    }
}
