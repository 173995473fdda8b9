/*
 * Moshi adapter for CommunityForumAcceptancesBody. It reads the keys into locals and records in a
 * bit mask which ones appeared. It then builds the object through the Kotlin default-arguments
 * constructor, so missing keys take the class defaults. That constructor is looked up by
 * reflection once and cached, and writing emits both keys for every value.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CommunityForumAcceptancesBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommunityForumAcceptancesBody>() {

    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "user_id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    @Volatile
    private var constructorRef: Constructor<CommunityForumAcceptancesBody>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"CommunityForumAcceptancesBody"})"

    override fun fromJson(reader: JsonReader): CommunityForumAcceptancesBody {
        var uuid: String? = null
        var userUuid: String? = null

        // The mask starts with all bits set, and clearing bit n marks parameter n as supplied.
        // With only uuid present, -1 and -2 gives -2, so bit 1 stays set and user_id falls back to
        // null. An explicit JSON null for uuid still clears bit 0, so uuid becomes null rather
        // than "".
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { uuid = nullableStringAdapter.fromJson(reader); mask = mask and -2 }
                1 -> { userUuid = nullableStringAdapter.fromJson(reader); mask = mask and -3 }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        val ctor = constructorRef ?: CommunityForumAcceptancesBody::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            .also { constructorRef = it }

        // The trailing null fills the marker parameter that selects the synthetic
        // default-arguments overload.
        return ctor.newInstance(uuid, userUuid, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: CommunityForumAcceptancesBody?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("uuid"); nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("user_id"); nullableStringAdapter.toJson(writer, value.userUuid)
        writer.endObject()
    }
}
