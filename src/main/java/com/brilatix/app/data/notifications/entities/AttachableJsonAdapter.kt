/*
 * Converts between JSON objects and Attachable. fromJson matches each key to its index in options
 * and hands the value to a per-type adapter taken from the Moshi instance. It also clears a bit in
 * mask0 for each optional key seen, then builds the object through the synthetic default-arguments
 * constructor, which applies Kotlin defaults wherever a bit is still set. toJson writes the same
 * keys in a fixed order.
 */
package com.brilatix.app.data.notifications.entities

import com.brilatix.app.data.homecontent.entities.User
import com.brilatix.app.data.shared.entities.Building
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttachableJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Attachable>() {
    /**
     * Index order here must match the when branches in fromJson, from 0 for id through 7 for user.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "__typename", "building",
        "created_at", "description", "expires_at", "title", "user")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "typename")

    private val nullableBuildingAdapter: JsonAdapter<Building?> =
        moshi.adapter(Building::class.java, emptySet(), "building")

    private val nullableUserAdapter: JsonAdapter<User?> =
        moshi.adapter(User::class.java, emptySet(), "user")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Attachable").append(')')
    }

    /**
     * Caches the reflected constructor so fromJson skips the lookup once a value is stored;
     * volatile makes a stored value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<Attachable>? = null

    override fun fromJson(reader: JsonReader): Attachable {
        var id: Long? = null
        var typename: String? = null
        var building: Building? = null
        var createdAt: String? = null
        var description: String? = null
        var expiresAt: String? = null
        var title: String? = null
        var user: User? = null
        // All bits start set, meaning every parameter takes its default; bit n is cleared when the
        // key for constructor parameter n is read. Bit 0 (id) is never cleared because id has no
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id throws here; an absent id is caught when the
                // constructor arguments are built.
                0 -> id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    typename = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 keeps the parsed value even when it is null, so an explicit
                    // null overrides the empty-string default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    building = nullableBuildingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    expiresAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    user = nullableUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter list is the eight properties plus the int mask and the marker that Kotlin
        // adds to a constructor with default arguments.
        val localConstructor: Constructor<Attachable> =
        this.constructorRef ?:
        Attachable::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, Building::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, User::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: {"id":5,"title":"x"} leaves mask0 as -1 and 0xffffffbf, clearing only bit 6, so
        // title is x, the other strings get empty strings, and building and user get null.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            typename,
			building,
			createdAt,
			description,
			expiresAt,
			title,
			user,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Attachable?) {
        // Null values are rejected rather than written; the message points callers to the nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("__typename")
        nullableStringAdapter.toJson(writer, value.typename)
        writer.name("building")
        nullableBuildingAdapter.toJson(writer, value.building)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("expires_at")
        nullableStringAdapter.toJson(writer, value.expiresAt)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("user")
        nullableUserAdapter.toJson(writer, value.user)
        writer.endObject()
    }
}
