/*
 * Converts the emailed-status response between JSON and its Kotlin object with Moshi. fromJson
 * reads the five known keys into local variables and clears one bit of a mask for each key it
 * finds. It then passes the values and the mask to a constructor found once by reflection and
 * cached. toJson writes all five keys in a fixed order, and null values are written too.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class CommunityForumUpdatePostEmailedStatusResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommunityForumUpdatePostEmailedStatusResponse>() {
    /**
     * The index of each name here is the number that selectName returns, so this order must match
     * the branches 0 to 4 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "post_id", "sender_uuid", "updated_at", "created_at")

    /**
     * One adapter serves both id and post_id, and it accepts JSON null as a null Long.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "id"
    )

    /**
     * Shared by sender_uuid, updated_at and created_at.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "senderUuid"
    )

    /**
     * Volatile, so a constructor cached by one thread is seen by others; if two threads race, each
     * just repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CommunityForumUpdatePostEmailedStatusResponse>? = null
    override fun toString(): String = buildString(67) {
    append("GeneratedJsonAdapter(").append("CommunityForumUpdatePostEmailedStatusResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CommunityForumUpdatePostEmailedStatusResponse {
        var id: Long? = null
        var postId: Long? = null
        var senderUuid: String? = null
        var updatedAt: String? = null
        var createdAt: String? = null
        // Starts with every bit set, and a set bit means the parameter was absent and takes its
        // default. For JSON with only id and created_at, -1 and ~1 and ~16 gives 0xffffffee, so
        // post_id, sender_uuid and updated_at take their defaults. A key with an explicit null
        // still clears its bit, so null is passed instead of the default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their values so parsing can go on.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    postId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    senderUuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // The constructor takes the five values, the int mask and a marker type, and is looked up
        // once and then reused.
        val localConstructor: Constructor<CommunityForumUpdatePostEmailedStatusResponse> =
            this.constructorRef ?: CommunityForumUpdatePostEmailedStatusResponse::class.java.getDeclaredConstructor(
                Long::class.javaObjectType, Long::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(id, postId, senderUuid, updatedAt, createdAt, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: CommunityForumUpdatePostEmailedStatusResponse?) {
        if (value == null) {
            // A null value is rejected here instead of being written as JSON null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("post_id")
        nullableLongAdapter.toJson(writer, value.postId)
        writer.name("sender_uuid")
        nullableStringAdapter.toJson(writer, value.senderUuid)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }
}
