/*
 * Moshi adapter that reads and writes UpdateBlockerData as a JSON object with one data key. It
 * hands the nested value to the adapter Moshi supplies for UpdateBlockerWhitelabels.
 */
package com.brilatix.app.data.updateblocker.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateBlockerDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateBlockerData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableUpdateBlockerWhitelabelsAdapter:
            JsonAdapter<UpdateBlockerWhitelabels?> =
        moshi.adapter(UpdateBlockerWhitelabels::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<UpdateBlockerData>? = null

    override fun fromJson(reader: JsonReader): UpdateBlockerData {
        var data: UpdateBlockerWhitelabels? = null
        // Each set bit tells the Kotlin default-arguments constructor to use that parameter's
        // default. Only bit 0 (data) is ever cleared, so for {} the mask stays 0xffffffff and data
        // takes its null default.
        var mask: Int = 0xffff_ffff.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped. A repeated data key is read again, so its
            // last value wins.
            when (reader.selectName(this.options)) {
                0 -> {
                    data = this.nullableUpdateBlockerWhitelabelsAdapter.fromJson(reader)
                    mask = mask and 0xffff_fffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor is found by reflection once and cached in a volatile field. Concurrent
        // first calls may each look it up, but they store the same constructor.
        var constructorRef = constructorRef
        if (constructorRef == null) {
            constructorRef = UpdateBlockerData::class.java.getDeclaredConstructor(
                    UpdateBlockerWhitelabels::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        return constructorRef.newInstance(
                data,
                mask,
                null)
    }

    override fun toJson(writer: JsonWriter, value: UpdateBlockerData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Always writes the data name, even when value.data is null, leaving null handling to the
        // nested adapter.
        writer.beginObject()
        writer.name("data")
        this.nullableUpdateBlockerWhitelabelsAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("UpdateBlockerData").append(')')
        }
    }
}
