/*
 * Converts SingleCompanyData to and from a JSON object whose only key, "data", holds a nullable
 * Company. That value is read and written by the Company adapter from the same Moshi. Reading
 * skips unknown keys. It then builds the result through a cached reflective constructor that
 * receives a bit mask marking whether "data" was present.
 */
package com.brilatix.app.data.companies.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SingleCompanyDataJsonAdapter(moshi: Moshi) : JsonAdapter<SingleCompanyData>() {
    /**
     * selectName returns index 0 for "data" and -1 for any key not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val nullableCompanyAdapter: JsonAdapter<Company?> = moshi.adapter<Company?>(
        Company::class.java, emptySet(),
        "data"
    )

    @Volatile
    private var constructorRef: Constructor<SingleCompanyData>? = null

    /**
     * The capacity 39 equals the length of "GeneratedJsonAdapter(SingleCompanyData)": 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SingleCompanyData")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): SingleCompanyData {
        var data: Company? = null

        // Bit 0 stands for data. If the key never appears, the mask stays 0xffffffff and the
        // declared default applies. If it appears, even as null, the mask becomes 0xfffffffe and
        // the value read is used.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = nullableCompanyAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Bits still set in the mask make the synthetic constructor use the default values
        val localConstructor: Constructor<SingleCompanyData> = this.constructorRef ?: SingleCompanyData::class.java.getDeclaredConstructor(
            Company::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The int mask is followed by null for the marker parameter at the end of the looked-up
        // signature.
        return localConstructor.newInstance(
            data,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SingleCompanyData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // A null data is passed to the Company adapter rather than omitted here.
        nullableCompanyAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
