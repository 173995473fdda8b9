/*
 * Converts the JSON object holding a page of forum post replies to and from
 * CommunityForumPostRepliesResponse using Moshi. fromJson matches each key against a fixed option
 * list and hands the value to a delegate adapter for its type. It records in a bitmask which keys
 * appeared, then calls a reflectively found constructor with the values and that mask. toJson
 * writes the four keys back in a fixed order.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommunityForumPostRepliesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunityForumPostRepliesResponse>() {
    /**
     * The order here fixes the indices that selectName returns below: data is 0, previous 1, next
     * 2 and count 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "previous", "next",
        "count")

    private val nullableListOfCommunityForumPostReplyAdapter:
            JsonAdapter<List<CommunityForumPostReply>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CommunityForumPostReply::class.java), emptySet(), "data")

    /**
     * One String adapter serves both previous and next.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "previous")

    /**
     * The boxed Integer type matches the nullable count value.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "count")

    /**
     * The constructor is looked up on the first fromJson call and reused after that; volatile
     * makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CommunityForumPostRepliesResponse>? = null

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("CommunityForumPostRepliesResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CommunityForumPostRepliesResponse {
        var data: List<CommunityForumPostReply>? = null
        var previous: String? = null
        var next: String? = null
        var count: Int? = null
        // A cleared bit marks a property read from JSON; set bits take the constructor default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched option index, or -1 for an unknown key, whose name
            // and value are skipped. A key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = nullableListOfCommunityForumPostReplyAdapter.fromJson(reader)
                    // Each case clears its own bit. If a response has only data and count, the
                    // mask ends as 0xfffffff6, so previous and next get the constructor's
                    // defaults. A JSON null still clears the bit, so it replaces the default.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    previous = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    next = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()

        // The signature is the four property types, then a primitive int for the mask and Moshi's
        // marker type; the trailing null passed below fills the marker slot.
        val localConstructor: Constructor<CommunityForumPostRepliesResponse> =
            constructorRef ?: CommunityForumPostRepliesResponse::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        return localConstructor.newInstance(
            data,
            previous,
            next,
            count,
            mask,
            null
        )
    }

    /**
     * Each property is passed to its delegate even when null, so whether a null key appears
     * depends on the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value: CommunityForumPostRepliesResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfCommunityForumPostReplyAdapter.toJson(writer, value.data)
        writer.name("previous")
        nullableStringAdapter.toJson(writer, value.previous)
        writer.name("next")
        nullableStringAdapter.toJson(writer, value.next)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.endObject()
    }
}
