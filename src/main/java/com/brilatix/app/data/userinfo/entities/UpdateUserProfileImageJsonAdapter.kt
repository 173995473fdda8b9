/*
 * Converts UpdateUserProfileImage to and from JSON with Moshi. fromJson reads the object key by
 * key and records in a bitmask which constructor arguments were found. It passes that mask to
 * Kotlin's default-arguments constructor, so absent fields take their declared defaults. toJson
 * writes the avatar_url name on every call and hands the value to a nested String adapter.
 */
package com.brilatix.app.data.userinfo.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateUserProfileImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateUserProfileImage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("avatar_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "avatarUrl")

    /**
     * Looked up by reflection on the first fromJson call and reused afterwards; concurrent first
     * calls may each perform the lookup.
     */
    @Volatile
    private var nullableConstructorRef: Constructor<UpdateUserProfileImage>? = null

    override fun fromJson(reader: JsonReader): UpdateUserProfileImage {
        // Bit set for each parameter that was absent and should take its default value
        var mask0 = -1
        var avatarUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // avatar_url
                0 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    // mask0 starts at -1, with all bits set, meaning every parameter takes its
                    // default. Clearing bit 0 gives -2, so the value read here is passed instead
                    // of the default, even when it is an explicit null. For {} the mask stays -1
                    // and avatarUrl takes its default of null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localNullableConstructorRef = nullableConstructorRef
        if (localNullableConstructorRef == null) {
            @Suppress("UNCHECKED_CAST")
            localNullableConstructorRef = UpdateUserProfileImage::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            nullableConstructorRef = localNullableConstructorRef
        }
        return localNullableConstructorRef.newInstance(
            avatarUrl,
            mask0,
            /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value: UpdateUserProfileImage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UpdateUserProfileImage").append(')')
    }
}
