/*
 * Reads and writes TraitData as JSON. fromJson scans the object for a data key and builds the
 * instance through the Kotlin default-arguments constructor. toJson writes the single data field
 * back.
 */
package com.brilatix.app.data.traits.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraitDataJsonAdapter(moshi: Moshi) : JsonAdapter<TraitData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableTraitUtilityButtonsAdapter: JsonAdapter<TraitUtilityButtons?> =
            moshi.adapter<TraitUtilityButtons?>(TraitUtilityButtons::class.java,
            emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<TraitData>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TraitData").append(')')
    }

    override fun fromJson(reader: JsonReader): TraitData {
        var data: TraitUtilityButtons? = null
        // A set bit means that parameter takes its default, so -1 starts with every parameter
        // defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableTraitUtilityButtonsAdapter.fromJson(reader)
                    // Clearing bit 0 turns mask0 into -2, which tells the constructor that data
                    // was supplied, even as null. If the key never appears, mask0 stays -1 and
                    // data takes its default.
                    mask0 = mask0 and 0x00000001.inv()
                }

                -1 -> {
                    // Unknown keys are skipped so that extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<TraitData> = this.constructorRef ?:
                TraitData::class.java.getDeclaredConstructor(TraitUtilityButtons::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The reflective lookup is cached in the volatile field, so later calls reuse it.
                this.constructorRef = it }
        // The trailing null fills the marker parameter that selects the defaults constructor.
        return localConstructor.newInstance(
            data,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: TraitData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // The data key is written even when value.data is null.
        nullableTraitUtilityButtonsAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
