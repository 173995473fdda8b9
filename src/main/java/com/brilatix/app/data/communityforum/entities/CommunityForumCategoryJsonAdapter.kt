/*
 * Moshi adapter that reads a category object key by key and records in a bit mask which of the six
 * fields were present. It passes the values and the mask to the Kotlin default-arguments
 * constructor. Absent keys get the class defaults, while keys present with null stay null. The
 * reflective constructor is cached in a volatile field after the first read, and writing emits all
 * six keys in declaration order.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CommunityForumCategoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommunityForumCategory>() {

    /**
     * Option indexes 0 to 5 match the constructor parameter positions and the mask bits cleared in
     * fromJson, so a reorder here needs the same change there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uuid",
        "name",
        "created_at",
        "updated_at",
        "deleted_at"
    )

    /**
     * A boxed Long type is requested so that a JSON null id reads as null instead of failing as a
     * primitive.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    @Volatile
    private var constructorRef: Constructor<CommunityForumCategory>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"CommunityForumCategory"})"

    override fun fromJson(reader: JsonReader): CommunityForumCategory {
        var id: Long? = null
        var uuid: String? = null
        var name: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null

        // Key i clears bit i by and-ing with the complement of 2^i: -2, -3, -5, -9, -17 and -33
        // are ~1, ~2, ~4, ~8, ~16 and ~32. A body with only id and name gives -1 & -2 & -5 = -6,
        // so uuid and the three timestamps still default to empty strings.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { id = nullableLongAdapter.fromJson(reader); mask = mask and -2 }
                1 -> { uuid = nullableStringAdapter.fromJson(reader); mask = mask and -3 }
                2 -> { name = nullableStringAdapter.fromJson(reader); mask = mask and -5 }
                3 -> { createdAt = nullableStringAdapter.fromJson(reader); mask = mask and -9 }
                4 -> { updatedAt = nullableStringAdapter.fromJson(reader); mask = mask and -17 }
                5 -> { deletedAt = nullableStringAdapter.fromJson(reader); mask = mask and -33 }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Parameter types must match the synthetic constructor exactly: a boxed Long, five
        // Strings, a primitive int mask and the marker class. Adding a field to the data class
        // changes this signature and the number of mask bits.
        val ctor = constructorRef ?: CommunityForumCategory::class.java
            .getDeclaredConstructor(
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            .also { constructorRef = it }

        // The final null is the marker argument, present only to pick the synthetic overload.
        return ctor.newInstance(
            id, uuid, name, createdAt, updatedAt, deletedAt,
            mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: CommunityForumCategory?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // All six names are written for every value. Whether null values then appear in the output
        // depends on the writer's serializeNulls setting.
        writer.name("id"); nullableLongAdapter.toJson(writer, value.id)
        writer.name("uuid"); nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("name"); nullableStringAdapter.toJson(writer, value.name)
        writer.name("created_at"); nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at"); nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at"); nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.endObject()
    }
}
