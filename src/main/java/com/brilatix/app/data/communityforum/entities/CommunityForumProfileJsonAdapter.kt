/*
 * Reads and writes CommunityForumProfile JSON through Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table and decodes it with a shared nullable
 * String or Boolean adapter. It also clears that property's bit in a mask, then builds the object
 * through a reflected constructor that takes the mask, so unread properties keep their declared
 * defaults. That constructor is looked up once and cached across calls. toJson writes all six keys
 * in a fixed order.
 */
package com.brilatix.app.data.communityforum.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommunityForumProfileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunityForumProfile>() {
    /**
     * The order of names here fixes the indices that selectName returns in fromJson, so reordering
     * them would send values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name",
            "email", "avatar_url", "is_name_hidden", "is_contactable")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "firstName")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNameHidden")

    /**
     * Filled on the first fromJson call and reused afterwards; volatile makes the stored reference
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CommunityForumProfile>? = null

    override fun toString(): String = StringBuilder(43).append("GeneratedJsonAdapter(").append("CommunityForumProfile").append(')').toString()

    override fun fromJson(reader: JsonReader): CommunityForumProfile {
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var avatarUrl: String? = null
        var isNameHidden: Boolean? = null
        var isContactable: Boolean? = null
        // Each cleared bit marks a property read from the JSON; set bits take the constructor defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for keys not in options, and both the name and the value are
            // skipped, so unknown fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1).inv()
                }
                1 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    isNameHidden = nullableBooleanAdapter.fromJson(reader)
                    // Bit n matches the nth constructor parameter. For example, reading only
                    // first_name and is_name_hidden leaves mask at -1 & ~1 & ~16 = -18.
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    isContactable = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<CommunityForumProfile> = constructorRef ?:
                CommunityForumProfile::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Properties absent from the JSON pass null here, but their still-set bits make the
        // constructor substitute the declared defaults. A key present with a JSON null keeps the
        // null.
        return localConstructor.newInstance(firstName, lastName, email, avatarUrl, isNameHidden, isContactable, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: CommunityForumProfile?) {
        // Null input throws instead of writing a JSON null unless the adapter is wrapped with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name("is_name_hidden")
        nullableBooleanAdapter.toJson(writer, value.isNameHidden)
        writer.name("is_contactable")
        nullableBooleanAdapter.toJson(writer, value.isContactable)
        writer.endObject()
    }
}
