/*
 * Converts SignUpAuthUser to and from JSON objects with Moshi, using the same fourteen snake_case
 * keys the data class declares. The constructor gets three delegate adapters from the Moshi
 * instance, for nullable String, Boolean and Long, and each field is read or written through the
 * one that fits its type. fromJson matches incoming keys against a prebuilt Options table by index
 * and fills local variables before calling the constructor once, while toJson writes every key in
 * a fixed order.
 */
package com.brilatix.app.data.signup.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignUpAuthUserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpAuthUser>() {
    /**
     * Each name's position in this list is the number that fromJson's when branches match on, so
     * reordering or inserting a key here means renumbering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "avatar_url", "confirmed", "created_at", "email", "first_name",
        "hero_image_url", "id", "last_name", "password", "signup_app_brand",
        "slug", "test", "updated_at", "uuid"
    )

    /**
     * This one String delegate serves all eleven String fields, not only avatarUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "avatarUrl")
    /**
     * javaObjectType yields java.lang.Boolean rather than the primitive boolean, so the delegate
     * can hand back null for a JSON null; the Long adapter below uses the same approach.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "confirmed")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    override fun toString(): String {
        // The output is GeneratedJsonAdapter(SignUpAuthUser), which is 21 + 14 + 1 = 36
        // characters, so the initial capacity fits it exactly.
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("SignUpAuthUser")
            append(')')
        }
    }

    /**
     * Every property starts as null, so a key absent from the input gives null rather than an
     * error, and a key that appears twice keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): SignUpAuthUser {
        var avatarUrl: String? = null
        var confirmed: Boolean? = null
        var createdAt: String? = null
        var email: String? = null
        var firstName: String? = null
        var heroImageUrl: String? = null
        var id: Long? = null
        var lastName: String? = null
        var password: String? = null
        var signUpAppBrand: String? = null
        var slug: String? = null
        var test: Boolean? = null
        var updatedAt: String? = null
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, for example 6 for "id", or -1 when
            // the key is not in the table.
            when (reader.selectName(options)) {
                0 -> avatarUrl = nullableStringAdapter.fromJson(reader)
                1 -> confirmed = nullableBooleanAdapter.fromJson(reader)
                2 -> createdAt = nullableStringAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                4 -> firstName = nullableStringAdapter.fromJson(reader)
                5 -> heroImageUrl = nullableStringAdapter.fromJson(reader)
                6 -> id = nullableLongAdapter.fromJson(reader)
                7 -> lastName = nullableStringAdapter.fromJson(reader)
                8 -> password = nullableStringAdapter.fromJson(reader)
                9 -> signUpAppBrand = nullableStringAdapter.fromJson(reader)
                10 -> slug = nullableStringAdapter.fromJson(reader)
                11 -> test = nullableBooleanAdapter.fromJson(reader)
                12 -> updatedAt = nullableStringAdapter.fromJson(reader)
                13 -> uuid = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // The unknown name must be skipped before its value to keep the reader
                    // aligned, and skipping both lets extra server fields pass without failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace here lets a caller reading an enclosing structure resume
        // right after this object.
        reader.endObject()
        return SignUpAuthUser(
            avatarUrl, confirmed, createdAt,
            email,
            firstName,
            heroImageUrl,
            id,
            lastName,
            password, signUpAppBrand,
            slug, test, updatedAt, uuid
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpAuthUser?) {
        if (value == null) {
            // The adapter itself rejects a null value; wrapping it with nullSafe() is what lets a
            // null SignUpAuthUser be written as JSON null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether that null appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name("confirmed")
        nullableBooleanAdapter.toJson(writer, value.confirmed)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("hero_image_url")
        nullableStringAdapter.toJson(writer, value.heroImageUrl)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.name("signup_app_brand")
        nullableStringAdapter.toJson(writer, value.signUpAppBrand)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("test")
        nullableBooleanAdapter.toJson(writer, value.test)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }
}
