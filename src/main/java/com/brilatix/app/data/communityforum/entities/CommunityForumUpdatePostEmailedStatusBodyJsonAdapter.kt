/*
 * Reads and writes the single-field post_uuid body the same way as the profile adapter. One key is
 * read into a nullable String, a one-bit mask records whether it was present, and a cached
 * reflected constructor applies the default when it was not.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommunityForumUpdatePostEmailedStatusBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunityForumUpdatePostEmailedStatusBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("post_uuid")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "postUuid")

    /**
     * Cached after the first lookup; volatile so other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<CommunityForumUpdatePostEmailedStatusBody>? =
            null

    override fun toString(): String = StringBuilder(63).append("GeneratedJsonAdapter(").append("CommunityForumUpdatePostEmailedStatusBody").append(')').toString()

    override fun fromJson(reader: JsonReader): CommunityForumUpdatePostEmailedStatusBody {
        var postUuid: String? = null
        // A cleared bit marks a property read from the JSON; set bits take the constructor defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    postUuid = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 turns mask from -1 into -2, which tells the constructor to
                    // keep the read value, including an explicit null.
                    mask = mask and (1).inv()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<CommunityForumUpdatePostEmailedStatusBody> =
                constructorRef ?: CommunityForumUpdatePostEmailedStatusBody::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // With post_uuid absent, mask stays -1, so the constructor ignores the null argument and
        // uses the declared default.
        return localConstructor.newInstance(postUuid, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: CommunityForumUpdatePostEmailedStatusBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("post_uuid")
        nullableStringAdapter.toJson(writer, value.postUuid)
        writer.endObject()
    }
}
