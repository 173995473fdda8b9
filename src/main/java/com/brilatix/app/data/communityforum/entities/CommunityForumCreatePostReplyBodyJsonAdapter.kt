/*
 * Reads and writes CommunityForumCreatePostReplyBody as a JSON object whose only known key is
 * body. fromJson ignores any other key. toJson throws on a null value instead of writing JSON
 * null.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommunityForumCreatePostReplyBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommunityForumCreatePostReplyBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("body")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "body")

    override fun toString(): String =
        StringBuilder(55).append("GeneratedJsonAdapter(").append("CommunityForumCreatePostReplyBody").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): CommunityForumCreatePostReplyBody {
        // Stays null when the key is absent, so {} and {"title":"x"} both give a null body. With a
        // repeated key, the last value wins.
        var body: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> body = this.nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Both the unknown name and its value are consumed so the reader stays
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CommunityForumCreatePostReplyBody(
            body = body,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CommunityForumCreatePostReplyBody?,
    ) {
        if (value == null) {
            // Callers that need null support must wrap this adapter with nullSafe(), which handles
            // null before this method runs.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("body")
            this.nullableStringAdapter.toJson(writer, value.body)
            writer.endObject()
        }
    }
}
