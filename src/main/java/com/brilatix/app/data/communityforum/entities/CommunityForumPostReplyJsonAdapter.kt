/*
 * Reads and writes CommunityForumPostReply as a JSON object using Moshi. fromJson walks the
 * object's keys, decodes each known one through a Long, String or sender-info delegate, and clears
 * one bit per key in a mask. The mask then tells a reflectively found constructor which parameters
 * keep their declared defaults. toJson writes all nine keys back under the same names in a fixed
 * order, and the constructor lookup is cached in a field shared across calls.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommunityForumPostReplyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunityForumPostReply>() {
    /**
     * The index order here drives the when below and picks the bit each key clears: id is index 0
     * and bit 0, and senderInfo is index 8 and bit 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "sender_uuid",
        "post_id", "body", "created_at", "updated_at", "deleted_at", "senderInfo")

    /**
     * Serves both id and post_id.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    /**
     * Shared by all six String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    private val nullableCommunityForumPostSenderInfoAdapter: JsonAdapter<CommunityForumPostSenderInfo?> =
        moshi.adapter(CommunityForumPostSenderInfo::class.java, emptySet(), "senderInfo")

    /**
     * Cached after the first lookup so the reflection is not repeated on every call; volatile
     * publishes the reference to other threads. Two threads that both make a first call may each
     * do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CommunityForumPostReply>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CommunityForumPostReply")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CommunityForumPostReply {
        var id: Long? = null
        var uuid: String? = null
        var senderUuid: String? = null
        var postId: Long? = null
        var body: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        var senderInfo: CommunityForumPostSenderInfo? = null
        // A cleared bit marks a property read from JSON; set bits take the constructor default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values, and a key seen twice keeps its
            // last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    senderUuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    postId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    body = nullableStringAdapter.fromJson(reader)
                    // For JSON with only id and body, the mask ends as 0xffffffee, so uuid and the
                    // other missing properties take their defaults. An explicit "body": null still
                    // clears bit 4, so body becomes null instead of the default empty string.
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    deletedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    senderInfo = nullableCommunityForumPostSenderInfoAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()

        // The types must match the primary constructor's parameters in order, followed by the int
        // mask and Moshi's marker type. If they do not match, getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor: Constructor<CommunityForumPostReply> =
            constructorRef ?: CommunityForumPostReply::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                CommunityForumPostSenderInfo::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // The parameters whose bits are still set fall back to their defaults, and the trailing
        // null fills the marker slot.
        return localConstructor.newInstance(
            id,
            uuid,
            senderUuid,
            postId,
            body,
            createdAt,
            updatedAt,
            deletedAt,
            senderInfo,
            mask,
            null
        )
    }

    /**
     * A null value throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CommunityForumPostReply?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("sender_uuid")
        nullableStringAdapter.toJson(writer, value.senderUuid)
        writer.name("post_id")
        nullableLongAdapter.toJson(writer, value.postId)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value.body)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.name("senderInfo")
        nullableCommunityForumPostSenderInfoAdapter.toJson(writer, value.senderInfo)
        writer.endObject()
    }
}
