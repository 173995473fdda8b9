/*
 * Converts CommunityForumEmailBody to and from a JSON object with the keys to, body and subject,
 * using one nullable string adapter for all three. Absent keys fall back to empty strings,
 * matching the class defaults, and unknown keys are skipped. toJson writes the keys in a fixed
 * order and throws on a null value.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommunityForumEmailBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CommunityForumEmailBody>() {
    /**
     * The index order (to 0, body 1, subject 2) must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("to", "body", "subject")

    /**
     * The "to" argument only names a field for lookup errors. The same adapter also reads body and
     * subject.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "to")

    override fun toString(): String =
        StringBuilder(45).append("GeneratedJsonAdapter(").append("CommunityForumEmailBody").append(')').toString()

    override fun fromJson(reader: JsonReader): CommunityForumEmailBody {
        // {"to":"a","body":null} gives to "a", body null and subject "", since only a missing key
        // keeps the empty default.
        var to: String? = ""
        var body: String? = ""
        var subject: String? = ""

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> to = nullableStringAdapter.fromJson(reader)

                1 -> body = nullableStringAdapter.fromJson(reader)

                2 -> subject = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CommunityForumEmailBody(
            to = to,
            body = body,
            subject = subject,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CommunityForumEmailBody?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("to")
            nullableStringAdapter.toJson(writer, value.to)
            writer.name("body")
            nullableStringAdapter.toJson(writer, value.body)
            writer.name("subject")
            nullableStringAdapter.toJson(writer, value.subject)
            writer.endObject()
        }
    }
}
