/*
 * Reads and writes a UiEnablements as a JSON object with three optional boolean keys. fromJson
 * collects the keys it recognises into locals and records in an Int mask which ones appeared. It
 * then builds the object through a cached reflective constructor that takes that mask. toJson
 * writes all three keys back in one fixed order.
 */
package com.brilatix.orderahead.data.entities.vendor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UiEnablementsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UiEnablements>() {

    /**
     * Position in this list is the index selectName returns, so it must match the when branches
     * below and the bit each branch clears.
     */
    private val options = JsonReader.Options.of(
        "show_notes",
        "use_subtotal_for_redemptions",
        "show_readiness_estimate"
    )

    /**
     * One nullable Boolean adapter serves all three keys, though it was requested under the name
     * showNotes.
     */
    private val booleanAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(),
        "showNotes"
    )

    @Volatile
    private var constructorRef: Constructor<UiEnablements>? = null

    override fun fromJson(
        reader: JsonReader
    ): UiEnablements {
        var showNotes: Boolean? = null
        var useSubtotalForRedemptions: Boolean? = null
        var showReadinessEstimate: Boolean? = null
        // Starts with every bit set (-1), and each key found clears its bit. For example, if only
        // show_notes is present, -1 and 0xfffffffe leave ...fffe, so the constructor uses the
        // declared defaults for the other two.
        var changedFields: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Boolean?
                    showNotes = booleanAdapter.fromJson(reader)
                    changedFields = changedFields and 0xfffffffe.toInt()
                }
                1 -> {
                    // Boolean?
                    useSubtotalForRedemptions = booleanAdapter.fromJson(reader)
                    changedFields = changedFields and 0xfffffffd.toInt()
                }
                2 -> {
                    // Boolean?
                    showReadinessEstimate = booleanAdapter.fromJson(reader)
                    changedFields = changedFields and 0xfffffffb.toInt()
                }
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looked up once and then cached. The trailing Int and marker parameter types select
        // Kotlin's default-argument constructor, which reads the mask.
        val constructorRef = constructorRef ?: UiEnablements::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            this.constructorRef = it
        }
        return constructorRef.newInstance(
            showNotes,
            useSubtotalForRedemptions,
            showReadinessEstimate,
            changedFields,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: UiEnablements?
    ) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("show_notes")
        booleanAdapter.toJson(writer, value.showNotes)
        writer.name("use_subtotal_for_redemptions")
        booleanAdapter.toJson(writer, value.useSubtotalForRedemptions)
        writer.name("show_readiness_estimate")
        booleanAdapter.toJson(writer, value.showReadinessEstimate)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(
        capacity = 35
    ) {
        append("GeneratedJsonAdapter(").append("UiEnablements").append(')')
    }
}
