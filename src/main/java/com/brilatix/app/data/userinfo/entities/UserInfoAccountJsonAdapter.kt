/*
 * Converts UserInfoAccount to and from JSON with Moshi, sharing one nullable String adapter for
 * both the id and landlord keys. Neither constructor parameter has a default, so fromJson needs no
 * bitmask or reflection and calls the primary constructor directly.
 */
package com.brilatix.app.data.userinfo.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserInfoAccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserInfoAccount>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "landlord")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): UserInfoAccount {
        var id: String? = null
        var landlord: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> landlord = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the input leaves its local as null, so {} yields
        // UserInfoAccount(null, null); unknown keys were already skipped above.
        return UserInfoAccount(
                id = id,
                landlord = landlord
        )
    }

    override fun toJson(writer: JsonWriter, value: UserInfoAccount?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Both names are written on every call, even when the values are null; the nested adapter
        // decides how a null value is emitted.
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("landlord")
        nullableStringAdapter.toJson(writer, value.landlord)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UserInfoAccount").append(')')
    }
}
