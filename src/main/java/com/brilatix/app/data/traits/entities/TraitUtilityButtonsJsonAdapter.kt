/*
 * Reads and writes a TraitUtilityButtons object with Moshi, handing each element of the
 * utility_buttons array to the adapter Moshi resolves for List<Trait>. While reading, a one-bit
 * mask records whether the key appeared, so a missing key leaves the property at its declared
 * default.
 */
package com.brilatix.app.data.traits.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraitUtilityButtonsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraitUtilityButtons>() {
    private val options: JsonReader.Options = JsonReader.Options.of("utility_buttons")

    /**
     * Resolved from the Moshi instance, so elements use whichever Trait adapter that instance
     * supplies.
     */
    private val nullableListOfTraitAdapter: JsonAdapter<List<Trait>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Trait::class.java),
            emptySet(),
            "utilityButtons"
        )

    @Volatile
    private var constructorRef: Constructor<TraitUtilityButtons>? = null

    /**
     * The capacity 41 is 21 + 19 + 1, the length of "GeneratedJsonAdapter(TraitUtilityButtons)".
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("TraitUtilityButtons").append(')')
        }

    override fun fromJson(reader: JsonReader): TraitUtilityButtons? {
        var utilityButtons: List<Trait>? = null
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    utilityButtons = nullableListOfTraitAdapter.fromJson(reader)
                    // Bit 0 is cleared even for a JSON null, so an explicit null overrides the
                    // default, while an absent key leaves the bit set.
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }

        reader.endObject()

        // The constructor takes the list, the int mask and the marker, matching the
        // default-argument constructor. It is cached after the first lookup.
        val localConstructor =
            constructorRef ?: TraitUtilityButtons::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        return localConstructor.newInstance(
            utilityButtons,
            mask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TraitUtilityButtons?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("utility_buttons")
        // The list is passed even when null, and the writer's null setting decides whether the key
        // is emitted.
        nullableListOfTraitAdapter.toJson(writer, value.utilityButtons)
        writer.endObject()
    }
}
