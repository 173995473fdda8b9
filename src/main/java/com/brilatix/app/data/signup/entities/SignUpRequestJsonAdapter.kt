/*
 * Converts SignUpRequest objects to and from JSON objects with snake_case keys using Moshi.
 * Reading matches each key against a fixed name list and decodes its value with a shared nullable
 * String, Long or Int adapter. It also clears one bit in a mask for every key seen. The object is
 * then built through SignUpRequest's defaults-aware constructor, which is looked up once by
 * reflection and cached, so keys absent from the input take the Kotlin default values. Writing
 * sends every property under its key in a fixed order, and a null SignUpRequest is rejected.
 */
package com.brilatix.app.data.signup.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignUpRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpRequest>() {
    /**
     * The order of these names matters: selectName returns a position in this list, and fromJson's
     * branches and mask bits follow it. For example, "building_id" is index 4 and clears bit 16.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email",
            "password",
            "first_name",
            "last_name",
            "building_id",
            "building_uuid",
            "user_type_id",
            "avatar_url")

    /**
     * One String adapter serves all six String properties; the name passed here only labels it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "email")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "buildingId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "userTypeId")

    @Volatile
    private var constructorRef: Constructor<SignUpRequest>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SignUpRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): SignUpRequest {
        var email: String? = null
        var password: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var buildingId: Long? = null
        var buildingUuid: String? = null
        var userTypeId: Int? = null
        var avatarUrl: String? = null
        // All bits set means every parameter takes its default, and each key read clears its own
        // bit. A body with only "email" and "password" gives -1 and ~1 and ~2 = -4, so the other
        // six properties use defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value and clears an already cleared bit, which
            // changes nothing.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the property becomes null
                    // rather than its default.
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    buildingId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    buildingUuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    userTypeId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (128.inv())
                }
                -1 -> {
                    // On a miss selectName does not consume the name, so both the name and its
                    // value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST", "KotlinInternalInJava")
        var localConstructor: Constructor<SignUpRequest>? = constructorRef
        if (localConstructor == null) {
            // The parameter list is the eight property types in declaration order, then an Int
            // mask and the marker type. Boxed Long and Int match the nullable properties.
            localConstructor = SignUpRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The bits still set in mask0 tell the constructor which arguments to replace with
        // defaults. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            email,
            password,
            firstName,
            lastName,
            buildingId,
            buildingUuid,
            userTypeId,
            avatarUrl,
            mask0,
            null)
    }

    override fun toJson(writer: JsonWriter, value: SignUpRequest?) {
        // Nullable values can only be written when this adapter is wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("building_id")
        nullableLongAdapter.toJson(writer, value.buildingId)
        writer.name("building_uuid")
        nullableStringAdapter.toJson(writer, value.buildingUuid)
        writer.name("user_type_id")
        nullableIntAdapter.toJson(writer, value.userTypeId)
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.endObject()
    }
}
