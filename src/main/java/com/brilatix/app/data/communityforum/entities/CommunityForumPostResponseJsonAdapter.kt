/*
 * Reads and writes CommunityForumPostResponse as a JSON object with the keys data, current,
 * previous and next, plus count. fromJson fills one local per key and records in a bit mask which
 * keys appeared. It passes both to the class's default-argument constructor, so missing keys take
 * the Kotlin defaults while keys sent as explicit null stay null. toJson writes all five keys in a
 * fixed order. Both directions use the same three field adapters, which come from the Moshi
 * instance once, at construction.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommunityForumPostResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunityForumPostResponse>() {
    /**
     * The key order here fixes the index that selectName returns, and the when branches in
     * fromJson match on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "current", "previous",
        "next", "count")

    private val nullableListOfCommunityForumPostAdapter:
            JsonAdapter<List<CommunityForumPost>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CommunityForumPost::class.java), emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "current")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

    /**
     * Caches the reflective constructor lookup across calls, and Volatile makes a value stored by
     * one thread visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<CommunityForumPostResponse>? = null

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("CommunityForumPostResponse").append(')') }

    override fun fromJson(reader: JsonReader): CommunityForumPostResponse {
        var data: List<CommunityForumPost>? = null
        var current: String? = null
        var previous: String? = null
        var next: String? = null
        var count: Int? = null
        // With all bits set, every parameter takes its default. Each key read clears its own bit.
        // For example, a body with only count clears bit 4, so data stays null and the three
        // strings default to empty.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableListOfCommunityForumPostAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    current = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    previous = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    next = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // selectName returns -1 for keys outside options, so both the name and its
                    // value are consumed and dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The signature lists the five fields, then the int mask, then the marker parameter that
        // the Kotlin default-argument constructor carries.
        val localConstructor: Constructor<CommunityForumPostResponse> = this.constructorRef ?:
                CommunityForumPostResponse::class.java.getDeclaredConstructor(List::class.java,
                    String::class.java, String::class.java, String::class.java,
                        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        // The trailing null fills the marker slot.
        return localConstructor.newInstance(data, current, previous, next, count, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CommunityForumPostResponse?) {
        // A null value is rejected here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // Whether a null field appears in the output depends on the writer's serializeNulls
        // setting.
        nullableListOfCommunityForumPostAdapter.toJson(writer, value.data)
        writer.name("current")
        nullableStringAdapter.toJson(writer, value.current)
        writer.name("previous")
        nullableStringAdapter.toJson(writer, value.previous)
        writer.name("next")
        nullableStringAdapter.toJson(writer, value.next)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.endObject()
    }
}
