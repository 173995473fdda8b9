/*
 * Converts SignupBuilding values to and from JSON objects keyed id, uuid, name and image_url,
 * using Moshi. Reading walks the object once. It matches each key by its index in the options
 * table, hands the value to a shared Long or String adapter, and skips unknown keys. Absent or
 * null keys simply leave that constructor argument null, so no input key is required. Writing
 * emits all four keys in a fixed order, passing null values through to the delegate adapters.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignupBuildingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignupBuilding>() {
    /**
     * selectName returns the index in this list, so the branches 0 to 3 below must follow this
     * exact order; for example "name" yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "image_url")
    /**
     * The boxed Long type lets a JSON null decode to a Kotlin null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * This one adapter serves uuid, name and image_url alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")
    /**
     * The 36 is only a capacity hint; the result is "GeneratedJsonAdapter(SignupBuilding)".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SignupBuilding").append(')')
    }

    override fun fromJson(reader: JsonReader): SignupBuilding = reader.run {
        var _id: Long? = null
        var _uuid: String? = null
        var _name: String? = null
        var _imageUrl: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    _id = nullableLongAdapter.fromJson(this)
                }
                1 -> {
                    _uuid = nullableStringAdapter.fromJson(this)
                }
                2 -> {
                    _name = nullableStringAdapter.fromJson(this)
                }
                3 -> {
                    _imageUrl = nullableStringAdapter.fromJson(this)
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // skipValue consumes a whole nested array or object, keeping the reader
                    // aligned on the next key.
                    skipValue()
                }
            }
        }
        endObject()
        // If a key repeats, the last value read wins, because each branch simply overwrites its
        // variable.
        SignupBuilding(
            _id,
            _uuid,
            _name,
            _imageUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: SignupBuilding?) {
        if (value == null) {
            // A null top-level value is rejected here; callers that need null output must use
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("id")
            nullableLongAdapter.toJson(writer, value.id)
            name("uuid")
            nullableStringAdapter.toJson(writer, value.uuid)
            name("name")
            nullableStringAdapter.toJson(writer, value.name)
            name("image_url")
            nullableStringAdapter.toJson(writer, value.imageUrl)
            endObject()
        }
    }
}
