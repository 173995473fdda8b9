/*
 * Converts CommunityForumCreatePostBody to and from a JSON object with the keys category_name,
 * subject and body. A single nullable string adapter serves all three fields. The options table
 * fixes which index each key gets in fromJson. Reading starts from the data class defaults, so
 * absent keys keep them and unknown keys are skipped.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommunityForumCreatePostBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommunityForumCreatePostBody>() {
    /**
     * Order matters: selectName returns 0, 1 and 2 in this order, and the when branches in
     * fromJson rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category_name", "subject", "body")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "categoryName")

    override fun toString(): String =
        StringBuilder(50).append("GeneratedJsonAdapter(").append("CommunityForumCreatePostBody").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): CommunityForumCreatePostBody {
        // Mirrors the constructor defaults: {"subject":"Hi","x":1} yields categoryName "", subject
        // "Hi" and body null. An explicit JSON null replaces the default, and a repeated key keeps
        // its last value.
        var categoryName: String? = ""
        var subject: String? = null
        var body: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> categoryName = this.nullableStringAdapter.fromJson(reader)

                1 -> subject = this.nullableStringAdapter.fromJson(reader)

                2 -> body = this.nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // An unknown key's name and value must both be consumed so the reader moves on
                    // to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CommunityForumCreatePostBody(
            categoryName = categoryName,
            subject = subject,
            body = body,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CommunityForumCreatePostBody?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("category_name")
            // All three names are always written. Whether null pairs appear in the output depends
            // on the writer's serializeNulls setting.
            this.nullableStringAdapter.toJson(writer, value.categoryName)
            writer.name("subject")
            this.nullableStringAdapter.toJson(writer, value.subject)
            writer.name("body")
            this.nullableStringAdapter.toJson(writer, value.body)
            writer.endObject()
        }
    }
}
